/*
 * Turns a keyword-search JSON response into a list of beans, each holding a name, seller id and
 * vegetable id, which back the suggestion list.
 */
package com.calnerix.vegetablemarket.activity.stallower;

import android.text.TextUtils;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StallKeyWordBean {
	private String name;
	private String seller_id;
	private String vegetable_id;
	private static final String TAG = "StallKeyWordBean";
	/**
	 * Returns null unless error_code is "SUCCESS" and modelList is non-empty. modelList is read as
	 * a string and parsed again as a JSONArray, so an empty array gives an empty list rather than
	 * null. Missing fields become "", and malformed JSON throws JSONException to the caller.
	 */
	public static List<StallKeyWordBean> parse(String result) throws JSONException{
		List<StallKeyWordBean> data = null;
		JSONObject jsonObject = new JSONObject(result);
		if(JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")){
			String modelList = JSONUtils.getString(jsonObject, "modelList", "");
			if(!TextUtils.isEmpty(modelList)){
				data = new ArrayList<StallKeyWordBean>();
				JSONArray jsonArray = new JSONArray(modelList);
				if(jsonArray.length()>0){
					for(int i = 0;i<jsonArray.length();i++){
						JSONObject object = jsonArray.getJSONObject(i);
						StallKeyWordBean bean = new StallKeyWordBean();
						bean.setSeller_id(JSONUtils.getString(object, "seller_id", ""));
						bean.setVegetable_id(JSONUtils.getString(object, "vegetable_id", ""));
						bean.setName(JSONUtils.getString(object, "name", ""));
						data.add(bean);
					}
				}
			}
		}
		return data;
	}
	public String getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	public String getVegetable_id() {
		return vegetable_id;
	}
	public void setVegetable_id(String vegetable_id) {
		this.vegetable_id = vegetable_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
