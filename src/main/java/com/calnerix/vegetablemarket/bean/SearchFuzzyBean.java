/*
 * Parses a search-suggestion response into a list of beans that each carry only a name.
 */
package com.calnerix.vegetablemarket.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模糊搜索bean
 */
public class SearchFuzzyBean {
	private String name;
	/**
	 * Throws JSONException if result is not valid JSON. A null or empty "modellist" yields an
	 * empty list, and an element without "name" gets an empty name through optString.
	 */
	public ArrayList<SearchFuzzyBean> parse(String result)	throws JSONException {
				ArrayList<SearchFuzzyBean> maketList = new ArrayList<SearchFuzzyBean>();
				JSONObject jsonObject = new JSONObject(result);
				JSONArray postArrary=JSONUtils.getJSONArray(jsonObject, "modellist");
				if (postArrary != null && postArrary.length() > 0) {
					for (int i = 0; i < postArrary.length(); i++) {
						JSONObject o = postArrary.getJSONObject(i);
						SearchFuzzyBean bean = new SearchFuzzyBean();	
						bean.setName(o.optString("name"));
						maketList.add(bean);
					}
				}
				return maketList;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	
}
