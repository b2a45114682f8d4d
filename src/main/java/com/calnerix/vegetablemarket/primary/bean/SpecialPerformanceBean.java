/*
 * Reads the "modellist" field of a response as a JSON array and turns each element into a bean
 * holding a picture URL from "c_pic" and a jump URL from "jump_url".
 */
package com.calnerix.vegetablemarket.primary.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialPerformanceBean {

	
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getJumpUrl() {
		return jumpUrl;
	}
	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}
	private String picUrl;
	private String jumpUrl;
	
	
	public List<SpecialPerformanceBean> parse(JSONObject json)throws JSONException{
		// Stays null when the array is empty, so callers must check for null, unlike
		// RecommedShopBean.parse, which returns an empty list.
		List<SpecialPerformanceBean> list =null;
		String modellist=JSONUtils.getString(json, "modellist", "");
		// A JSONException from this parse, or from getJSONObject below, passes to the caller with
		// no partial list.
		JSONArray jsonarray=new JSONArray(modellist);
		
		if (jsonarray !=null && jsonarray.length()>0) {
			list=new ArrayList<SpecialPerformanceBean>();
			for (int i = 0; i < jsonarray.length(); i++) {
				SpecialPerformanceBean bean=new SpecialPerformanceBean();
				JSONObject object=jsonarray.getJSONObject(i);
				bean.setPicUrl(JSONUtils.getString(object, "c_pic", ""));
				bean.setJumpUrl(JSONUtils.getString(object, "jump_url", ""));
				
				list.add(bean);
			}
		}
		return list;
	}
	
}
