/*
 * Describes one followed store and turns a JSON array response into a list of them. parse fills
 * nine keys per element: id, name, haopinglv, the two seller photo fields, seller_name,
 * seller_product_number, seller_management_type and business_status. Every other field, such as
 * dates, mobile, remark and the photo and time fields, stays null unless a caller sets it. All
 * values are Strings.
 */
package com.calnerix.vegetablemarket.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注店家列表
 * 
 */

public class FollowBean {
	/**
	 * Set by parse from the element's top-level "id".
	 */
	private String id;
	/**
	 * Filled from the "haopinglv" key as text; no numeric conversion happens here.
	 */
	private String haopinglv;
	private String business_status;//营业状态
	private String code;
	private String create_date;
	private String create_user_id;
	private String fmc_endtime;
	private String fmc_photo;
	private String fmc_starttime;
	private String id_fphoto;
	private String id_number;
	private String id_zphoto;
	private String mobile;
	private String name;
	private String remark;
	/**
	 * Distinct from seller_management_type: parse never fills this one, so it is null after
	 * parsing.
	 */
	private String seller_canagement_type;// 经营方式
	private String seller_comment_number;
	private String seller_introduction;
	private String seller_management_type;// 经营类型
	private String seller_name;
	/**
	 * Separate from seller_name; parse fills only seller_name, so this stays null after parsing.
	 */
	private String seller_names;
	private String seller_no;
	private String seller_photo;
	private String seller_photo_t;
	private String seller_product_number;
	private String the_seller;
	private String update_date;
	private String update_user_id;

	private String bl_endtime;
	private String bl_photo;
	private String bl_starttime;

	public String getHaopinglv() {
		return haopinglv;
	}

	public void setHaopinglv(String haopinglv) {
		this.haopinglv = haopinglv;
	}

	/**
	 * The list is created before parsing, so an empty array "[]" returns an empty list and never
	 * null. Each element gets a new FollowBean added in array order, and the receiver's own fields
	 * are not touched.
	 */
	public ArrayList<FollowBean> parse(String result) throws JSONException {

		JSONArray postArrary = null;
		ArrayList<FollowBean> status = new ArrayList<FollowBean>();
		// Throws JSONException for text that is not a JSON array, before anything is logged or
		// added.
		postArrary = new JSONArray(result);
		// Logs the full raw response on every call, under the tag "678".
		Log.i("678", "---follow="+result);
		if (postArrary != null && postArrary.length() > 0) {
			for (int i = 0; i < postArrary.length(); i++) {
				// getJSONObject throws JSONException if an element is not an object, which ends
				// the whole parse with no partial list returned.
				JSONObject jsonObject = postArrary.getJSONObject(i);
				FollowBean bean = new FollowBean();
				// optString turns an absent key into "", so parsed beans hold "" for missing keys
				// while fields parse never reads stay null; a test for "not set" has to allow for
				// both.
				bean.setId(jsonObject.optString("id"));
				bean.setName(jsonObject.optString("name"));
				bean.setHaopinglv(jsonObject.optString("haopinglv"));
				bean.setSeller_photo(jsonObject.optString("seller_photo"));
				bean.setSeller_photo_t(jsonObject.optString("seller_photo_t"));
				bean.setSeller_name(jsonObject.optString("seller_name"));
				bean.setSeller_product_number(jsonObject.optString("seller_product_number"));
				bean.setSeller_management_type(jsonObject.optString("seller_management_type"));
				bean.setBusiness_status(jsonObject.optString("business_status"));
				status.add(bean);
			}
		}
		return status;

	}

	public String getSeller_management_type() {
		return seller_management_type;
	}

	public void setSeller_management_type(String seller_management_type) {
		this.seller_management_type = seller_management_type;
	}

	public String getBl_endtime() {
		return bl_endtime;
	}

	public void setBl_endtime(String bl_endtime) {
		this.bl_endtime = bl_endtime;
	}

	public String getBl_photo() {
		return bl_photo;
	}

	public void setBl_photo(String bl_photo) {
		this.bl_photo = bl_photo;
	}

	public String getBl_starttime() {
		return bl_starttime;
	}

	public void setBl_starttime(String bl_starttime) {
		this.bl_starttime = bl_starttime;
	}

	

	public String getBusiness_status() {
		return business_status;
	}

	public void setBusiness_status(String business_status) {
		this.business_status = business_status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getCreate_user_id() {
		return create_user_id;
	}

	public void setCreate_user_id(String create_user_id) {
		this.create_user_id = create_user_id;
	}

	public String getFmc_endtime() {
		return fmc_endtime;
	}

	public void setFmc_endtime(String fmc_endtime) {
		this.fmc_endtime = fmc_endtime;
	}

	public String getFmc_photo() {
		return fmc_photo;
	}

	public void setFmc_photo(String fmc_photo) {
		this.fmc_photo = fmc_photo;
	}

	public String getFmc_starttime() {
		return fmc_starttime;
	}

	public void setFmc_starttime(String fmc_starttime) {
		this.fmc_starttime = fmc_starttime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId_fphoto() {
		return id_fphoto;
	}

	public void setId_fphoto(String id_fphoto) {
		this.id_fphoto = id_fphoto;
	}

	public String getId_number() {
		return id_number;
	}

	public void setId_number(String id_number) {
		this.id_number = id_number;
	}

	public String getId_zphoto() {
		return id_zphoto;
	}

	public void setId_zphoto(String id_zphoto) {
		this.id_zphoto = id_zphoto;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSeller_canagement_type() {
		return seller_canagement_type;
	}

	public void setSeller_canagement_type(String seller_canagement_type) {
		this.seller_canagement_type = seller_canagement_type;
	}

	public String getSeller_comment_number() {
		return seller_comment_number;
	}

	public void setSeller_comment_number(String seller_comment_number) {
		this.seller_comment_number = seller_comment_number;
	}

	public String getSeller_introduction() {
		return seller_introduction;
	}

	public void setSeller_introduction(String seller_introduction) {
		this.seller_introduction = seller_introduction;
	}

	
	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getSeller_names() {
		return seller_names;
	}

	public void setSeller_names(String seller_names) {
		this.seller_names = seller_names;
	}

	public String getSeller_no() {
		return seller_no;
	}

	public void setSeller_no(String seller_no) {
		this.seller_no = seller_no;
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

	public String getSeller_product_number() {
		return seller_product_number;
	}

	public void setSeller_product_number(String seller_product_number) {
		this.seller_product_number = seller_product_number;
	}

	public String getThe_seller() {
		return the_seller;
	}

	public void setThe_seller(String the_seller) {
		this.the_seller = the_seller;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getUpdate_user_id() {
		return update_user_id;
	}

	public void setUpdate_user_id(String update_user_id) {
		this.update_user_id = update_user_id;
	}

}
