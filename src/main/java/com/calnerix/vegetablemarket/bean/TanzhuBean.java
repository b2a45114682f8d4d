/*
 * Converts a server response holding a "modeList" array into a list of TanzhuBean objects, one per
 * array element and in array order. Each element's seller fields are copied as strings, and the
 * element itself is handed to SpecialOfferBean.parseStall to build that bean's cuts_list. parse
 * runs on any instance but never reads or changes that instance's own fields, so the results live
 * only in the new beans it returns. Other code then reads the beans through plain getters and
 * setters.
 */
package com.calnerix.vegetablemarket.bean;

import android.util.Log;

import com.calnerix.vegetablemarket.bean.stallower.SpecialOfferBean;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TanzhuBean {
	
	private String name;
	private String seller_name;
	private String seller_photo;
	private String seller_photo_t;
	private String seller_management_type;
	private String seller_product_number;
	private String id;
	private String seller_names;
	/**
	 * seller_comment_number and seller_all_number have accessors, but parse never fills them, so
	 * they stay null unless a caller sets them.
	 */
	private String seller_comment_number;
	private String seller_all_number;
	private String haopinglv;
	/**
	 * Built per entry by SpecialOfferBean.parseStall, which receives the whole entry object rather
	 * than a sub-array picked out here.
	 */
	private List<SpecialOfferBean> cuts_list;
	
	
	
	/**
	 * Returns null, not an empty list, when "modeList" has no elements, so callers must check for
	 * null. A JSONException from getJSONObject leaves this method and the partly built list is
	 * lost.
	 */
	public ArrayList<TanzhuBean> parse(JSONObject jsobj) throws JSONException {
		JSONArray result = JSONUtils.getJSONArray(jsobj, "modeList");
		ArrayList<TanzhuBean> owner_list = null;
		TanzhuBean bean;
		if (result.length()>0) {
			owner_list = new ArrayList<TanzhuBean>();
			for (int i = 0; i < result.length(); i++) {
				bean = new TanzhuBean();
				// Every field is read with "" passed as the default argument to
				// JSONUtils.getString.
				bean.setId(JSONUtils.getString(result.getJSONObject(i), "id",
						""));
				bean.setCuts_list(SpecialOfferBean.parseStall(result
						.getJSONObject(i)));
				bean.setSeller_management_type(JSONUtils.getString(result.getJSONObject(i), "seller_management_type",""));
				bean.setSeller_name(JSONUtils.getString(result.getJSONObject(i), "seller_name",""));
				bean.setSeller_names(JSONUtils.getString(result.getJSONObject(i), "seller_names",""));
				bean.setSeller_product_number(JSONUtils.getString(result.getJSONObject(i), "seller_product_number",""));
				bean.setHaopinglv(JSONUtils.getString(result.getJSONObject(i), "haopinglv",""));
				// These two log lines only re-read keys that were already stored; removing them
				// does not change the bean.
				Log.e("TAG", "摊主列表总销量seller_product_number==="+JSONUtils.getString(result.getJSONObject(i), "seller_product_number",""));
				Log.e("TAG", "摊主列表好评率haopinglv==="+JSONUtils.getString(result.getJSONObject(i), "haopinglv",""));
				
				bean.setName(JSONUtils.getString(result.getJSONObject(i), "name", ""));
				// Only entries whose name contains a fixed substring have their raw JSON logged
				// under tag "678". This is diagnostic and changes nothing.
				if (JSONUtils.getString(result.getJSONObject(i), "name", "").contains("优果平价")) {
					Log.i("678", "---ownerlist,result="+result.getJSONObject(i));
				}
				
				bean.setSeller_photo(JSONUtils.getString(result.getJSONObject(i), "seller_photo", ""));
				bean.setSeller_photo_t(JSONUtils.getString(result.getJSONObject(i), "seller_photo_t", ""));
				// The bean is added only after all of its setters have run, so each list element
				// is fully populated when it joins the list.
				owner_list.add(bean);
			}
		}
		return owner_list;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSeller_name() {
		return seller_name;
	}
	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}
	public String getSeller_photo() {
		return seller_photo;
	}
	public void setSeller_photo(String seller_photo) {
		this.seller_photo = seller_photo;
	}
	public String getSeller_photo_t() {
		return seller_photo_t;
	}
	public void setSeller_photo_t(String seller_photo_t) {
		this.seller_photo_t = seller_photo_t;
	}
	public String getSeller_management_type() {
		return seller_management_type;
	}
	public void setSeller_management_type(String seller_management_type) {
		this.seller_management_type = seller_management_type;
	}
	public String getSeller_product_number() {
		return seller_product_number;
	}
	public void setSeller_product_number(String seller_product_number) {
		this.seller_product_number = seller_product_number;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSeller_names() {
		return seller_names;
	}
	public void setSeller_names(String seller_names) {
		this.seller_names = seller_names;
	}
	public String getSeller_comment_number() {
		return seller_comment_number;
	}
	public void setSeller_comment_number(String seller_comment_number) {
		this.seller_comment_number = seller_comment_number;
	}
	public String getSeller_all_number() {
		return seller_all_number;
	}
	public void setSeller_all_number(String seller_all_number) {
		this.seller_all_number = seller_all_number;
	}
	public String getHaopinglv() {
		return haopinglv;
	}
	public void setHaopinglv(String haopinglv) {
		this.haopinglv = haopinglv;
	}
	public List<SpecialOfferBean> getCuts_list() {
		return cuts_list;
	}
	public void setCuts_list(List<SpecialOfferBean> cuts_list) {
		this.cuts_list = cuts_list;
	}
}
