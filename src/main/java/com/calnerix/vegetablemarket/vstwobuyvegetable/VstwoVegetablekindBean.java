package com.calnerix.vegetablemarket.vstwobuyvegetable;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One vegetable category of the left-hand category list. Missing strings become "".
 */
public class VstwoVegetablekindBean {
	private String id;
	private String name;

	/**
	 * Builds one bean per element of the "catalogList" array, in array order. A null array gives
	 * an empty list.
	 */
	public static List<VstwoVegetablekindBean> parseToList(JSONArray jsonArray) throws JSONException {
		List<VstwoVegetablekindBean> list = new ArrayList<>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				VstwoVegetablekindBean bean = new VstwoVegetablekindBean();
				bean.setId(JSONUtils.optString(object, "id", ""));
				bean.setName(JSONUtils.optString(object, "name", ""));
				list.add(bean);
			}
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
