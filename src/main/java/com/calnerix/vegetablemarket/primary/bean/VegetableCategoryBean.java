/*
 * Turns a JSON response into a list of category entries, each holding a jump type, jump URL,
 * picture URL and display text. parse reads the "modellist" field, which holds a JSON array
 * encoded as a string, and builds one bean per element through the setters; the getters and
 * setters only hold the values for callers.
 */
package com.calnerix.vegetablemarket.primary.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VegetableCategoryBean {

	private String jumpType;

	private String jumpUrl;

	private String jumpID;

	private String picUrl;

	private String categoryText;

	/**
	 * Returns null rather than an empty list when the array has no elements. If "modellist" is
	 * absent, the default "" is not valid JSON, so the JSONArray constructor throws JSONException
	 * to the caller.
	 */
	public List<VegetableCategoryBean> parse(JSONObject jsonObject) throws JSONException {
		List<VegetableCategoryBean> mList = null;
		String modellist = JSONUtils.getString(jsonObject, "modellist", "");
		JSONArray jsonArray = new JSONArray(modellist);
		if (jsonArray == null || jsonArray.length() <= 0)
			return mList;

		mList = new ArrayList<VegetableCategoryBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			VegetableCategoryBean bean = new VegetableCategoryBean();
			JSONObject object = jsonArray.getJSONObject(i);
			// A key missing from an element is stored as "".
			bean.setJumpType(JSONUtils.getString(object, "jump_type", ""));
			bean.setJumpUrl(JSONUtils.getString(object, "jump_url", ""));
			bean.setPicUrl(JSONUtils.getString(object, "c_pic", ""));
			bean.setCategoryText(JSONUtils.getString(object, "c_text", ""));
			mList.add(bean);
		}

		return mList;
	}

	public String getJumpType() {
		return jumpType;
	}

	public void setJumpType(String jumpType) {
		this.jumpType = jumpType;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getJumpID() {
		return jumpID;
	}

	public void setJumpID(String jumpID) {
		this.jumpID = jumpID;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getCategoryText() {
		return categoryText;
	}

	public void setCategoryText(String categoryText) {
		this.categoryText = categoryText;
	}
}
