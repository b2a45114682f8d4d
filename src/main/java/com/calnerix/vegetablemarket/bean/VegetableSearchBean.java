package com.calnerix.vegetablemarket.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product name from the product search of a market.
 */
public class VegetableSearchBean {
	private String name;
	private String marketId;

	/**
	 * Items built by parse copy this instance's marketId.
	 */
	public VegetableSearchBean(String marketId) {
		this.marketId = marketId;
	}

	/**
	 * Builds a new list from the "model" array of the search reply text, one item per product. A
	 * missing "model" gives an empty list.
	 */
	public List<VegetableSearchBean> parse(String result) throws JSONException {
		List<VegetableSearchBean> list = new ArrayList<VegetableSearchBean>();
		JSONObject jsonObject = new JSONObject(result);
		JSONArray array = JSONUtils.getJSONArray(jsonObject, "model");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				VegetableSearchBean bean = new VegetableSearchBean(marketId);
				bean.setName(JSONUtils.getString(array.getJSONObject(i), "name", ""));
				list.add(bean);
			}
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
