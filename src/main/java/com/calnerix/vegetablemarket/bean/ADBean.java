/*
 * Holds one home-page carousel entry and turns a JSON array response into a list of them. parse
 * reads each element's own keys (id, picture, text, category id, jump type and URL, order number)
 * and the keys of its nested "adCategory" object. The category's id is stored as adCategoryId so
 * it stays apart from the entry's own id. Every value is kept as a String, whatever its JSON type.
 */
package com.calnerix.vegetablemarket.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播条数据bean
 */
public class ADBean {

	/**
	 * Filled from the nested category object's "id", not from the entry's top-level "id", which
	 * goes to id.
	 */
	private String adCategoryId;
	private String is_used;
	private String name;
	private String position_des;
	private String sort;
	private String tpl_add;
	private String type;
	private String c_pic;
	private String c_text;
	private String cate_id;
	private String id;
	private String jump_type;
	private String jump_url;
	private String order_no;

	/**
	 * Can be called on any instance; it builds fresh ADBean objects and leaves the receiver's
	 * fields untouched, and the list keeps the response's array order.
	 */
	public ArrayList<ADBean> parse(String result) throws JSONException {

		// Stays null unless the array has at least one element, so an input of "[]" returns null
		// rather than an empty list and callers must check for it.
		ArrayList<ADBean> aDbeans = null;
		JSONArray postArrary;
		// Text that is not a JSON array makes this constructor throw JSONException, which reaches
		// the caller.
		postArrary = new JSONArray(result);
		if (postArrary != null && postArrary.length() > 0) {
			aDbeans = new ArrayList<ADBean>();
			for (int i = 0; i < postArrary.length(); i++) {
				ADBean bean = new ADBean();
				JSONObject jsonObject = postArrary.getJSONObject(i);
				Log.i("object", "------parse-object=" + jsonObject);
				// Only the category fields come from this nested object; the entry's other fields
				// are read from jsonObject itself below.
				JSONObject object = jsonObject.optJSONObject("adCategory");
				bean.setAdCategoryId(object.optString("id"));
				bean.setIs_used(object.optString("is_used"));
				bean.setName(object.optString("name"));
				bean.setPosition_des(object.optString("position_des"));
				bean.setSort(object.optString("sort"));
				bean.setTpl_add(object.optString("tpl_add"));
				bean.setType(object.optString("type"));

				// optString gives an empty string for an absent key, so a missing field becomes ""
				// rather than null.
				bean.setId(jsonObject.optString("id"));
				bean.setC_pic(jsonObject.optString("c_pic"));
				bean.setC_text(jsonObject.optString("c_text"));
				bean.setCate_id(jsonObject.optString("cate_id"));
				bean.setJump_type(jsonObject.optString("jump_type"));
				bean.setJump_url(jsonObject.optString("jump_url"));	

				Log.e("url", "url===" + bean.getC_pic());
				Log.i("jump_url", "------parse-jump_url=" + jsonObject.optString("jump_url"));
				bean.setOrder_no(jsonObject.optString("order_no"));
				aDbeans.add(bean);
			}
		}
		return aDbeans;
	}

	public String getAdCategoryId() {
		return adCategoryId;
	}

	public void setAdCategoryId(String adCategoryId) {
		this.adCategoryId = adCategoryId;
	}

	public String getIs_used() {
		return is_used;
	}

	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition_des() {
		return position_des;
	}

	public void setPosition_des(String position_des) {
		this.position_des = position_des;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getTpl_add() {
		return tpl_add;
	}

	public void setTpl_add(String tpl_add) {
		this.tpl_add = tpl_add;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getC_pic() {
		return c_pic;
	}

	public void setC_pic(String c_pic) {
		this.c_pic = c_pic;
	}

	public String getC_text() {
		return c_text;
	}

	public void setC_text(String c_text) {
		this.c_text = c_text;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJump_type() {
		return jump_type;
	}

	public void setJump_type(String jump_type) {
		this.jump_type = jump_type;
	}

	public String getJump_url() {
		return jump_url;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	
}
