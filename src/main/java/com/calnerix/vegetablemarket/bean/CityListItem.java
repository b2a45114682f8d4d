package com.calnerix.vegetablemarket.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A city the service is open in.
 */
public class CityListItem {
	private String name;// 城市名

	/**
	 * Builds a new list from the JSON array text of the "model" key, one item per city, without
	 * touching this instance.
	 */
	public List<CityListItem> parse(String result) throws JSONException {
		List<CityListItem> list = new ArrayList<CityListItem>();
		JSONArray array = new JSONArray(result);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			CityListItem item = new CityListItem();
			item.setName(JSONUtils.getString(object, "name", ""));
			list.add(item);
		}
		return list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
