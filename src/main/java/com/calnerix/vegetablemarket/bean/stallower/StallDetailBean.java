/*
 * Parses a stall detail response into a single StallDetailBean: parse checks the top-level
 * error_code, copies the fields of the "modellist" object when it equals "SUCCESS", and copies the
 * top-level dis_msg in every case. The result is a new bean, and the instance parse is called on
 * is left unchanged.
 */
package com.calnerix.vegetablemarket.bean.stallower;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摊铺详细信息
 */
public class StallDetailBean {
	
	/**
	 * Only exposed through the static getTag; nothing else here reads it.
	 */
	private static final String TAG = "StallDetailBean";
	private String seller_id;
	private String name;
	private String seller_management_type;
	private String seller_all_number;
	private String seller_product_number;
	private String all_product_type_count;
	private String seller_photo;
	private String mobile;
	private String is_shoucang;
	private String dis_msg;
	
	public static String getTag() {
		return TAG;
	}

	public StallDetailBean(){
		
	}
	
	/**
	 * Never returns null: on any code other than exactly "SUCCESS" the bean comes back with every
	 * field null except dis_msg.
	 */
	public StallDetailBean parse(String response) throws JSONException{
		
		StallDetailBean modellist = new StallDetailBean();
		
		String json_tui_bean = "";
		String error_code="";
		
		JSONObject json = new JSONObject(response);
		
		error_code=JSONUtils.getString(json, "error_code", "");
		if(error_code.equals("SUCCESS")){ //SUCCESS
			// modellist arrives as a string and is parsed again; text that is not a JSON object
			// makes new JSONObject throw JSONException out of parse.
			json_tui_bean=JSONUtils.getString(json, "modellist", "");
			JSONObject o = new JSONObject(json_tui_bean);

			// seller_id is not among the keys read here, so it stays null unless a caller sets it.
			modellist.setName(JSONUtils.getString(o, "name", ""));
			modellist.setSeller_management_type(JSONUtils.getString(o, "seller_management_type", ""));
			modellist.setSeller_all_number(JSONUtils.getString(o, "seller_all_number", ""));
			modellist.setSeller_product_number(JSONUtils.getString(o, "seller_product_number", ""));
			modellist.setAll_product_type_count(JSONUtils.getString(o, "all_product_type_count", ""));
			modellist.setSeller_photo(JSONUtils.getString(o, "seller_photo", ""));
			modellist.setMobile(JSONUtils.getString(o, "mobile", ""));
			modellist.setIs_shoucang(JSONUtils.getString(o, "is_shoucang", ""));
			
		}
		
		// Read from the outer object rather than modellist, and outside the if, so it is filled
		// for success and failure responses alike.
		modellist.setDis_msg(JSONUtils.getString(json, "dis_msg", ""));
		
		return modellist;
	}

	public String getAll_product_type_count() {
		return all_product_type_count;
	}

	public void setAll_product_type_count(String all_product_type_count) {
		this.all_product_type_count = all_product_type_count;
	}


	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSeller_management_type() {
		return seller_management_type;
	}

	public void setSeller_management_type(String seller_management_type) {
		this.seller_management_type = seller_management_type;
	}

	public String getSeller_all_number() {
		return seller_all_number;
	}

	public void setSeller_all_number(String seller_all_number) {
		this.seller_all_number = seller_all_number;
	}

	public String getSeller_product_number() {
		return seller_product_number;
	}

	/**
	 * The value passed in is stored in seller_product_number whatever the parameter is called.
	 */
	public void setSeller_product_number(String seller_comment_number) {
		this.seller_product_number = seller_comment_number;
	}

	public String getSeller_photo() {
		return seller_photo;
	}

	public void setSeller_photo(String seller_photo) {
		this.seller_photo = seller_photo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIs_shoucang() {
		return is_shoucang;
	}

	public void setIs_shoucang(String is_shoucang) {
		this.is_shoucang = is_shoucang;
	}

	public String getDis_msg() {
		return dis_msg;
	}

	public void setDis_msg(String dis_msg) {
		this.dis_msg = dis_msg;
	}
}
