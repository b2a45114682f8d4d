/*
 * Holds one coupon record, with every field kept as a string, and turns a JSON response into a
 * list of such records. parse reads the "modellist" array through JSONUtils and creates a fresh
 * bean for each element. It fills each field from the key of the same name and adds the beans to
 * the result in array order. parse never reads or changes the fields of the instance it is called
 * on, so any instance, even an empty one, can serve to call it.
 */
package com.calnerix.vegetablemarket.primary.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCouponBean {
	/**
	 * Amounts, dates and flags are stored as raw strings, so any numeric, date or yes/no reading
	 * is left to the code that uses them.
	 */
	private String amount;
	private String code;
	private String create_time;
	private String date_begin;
	private String date_end;
	private String delete_flag;
	private String full_flag;
	private String full_amount;
	private String id;
	private String is_use;
	private String name;
	private String order_id;
	private String password;
	private String sal_ticket_group_id;
	private String ticket_id;
	private String type;
	/**
	 * The JSON key read into this field is spelled "use_glag" too, so renaming either side breaks
	 * the mapping.
	 */
	private String use_glag;
	private String use_time;
	private String user_id;

	public String getFull_amount() {
		return full_amount;
	}

	public void setFull_amount(String full_amount) {
		this.full_amount = full_amount;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getDate_begin() {
		return date_begin;
	}

	public void setDate_begin(String date_begin) {
		this.date_begin = date_begin;
	}

	public String getDate_end() {
		return date_end;
	}

	public void setDate_end(String date_end) {
		this.date_end = date_end;
	}

	public String getDelete_flag() {
		return delete_flag;
	}

	public void setDelete_flag(String delete_flag) {
		this.delete_flag = delete_flag;
	}

	public String getFull_flag() {
		return full_flag;
	}

	public void setFull_flag(String full_flag) {
		this.full_flag = full_flag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_use() {
		return is_use;
	}

	public void setIs_use(String is_use) {
		this.is_use = is_use;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSal_ticket_group_id() {
		return sal_ticket_group_id;
	}

	public void setSal_ticket_group_id(String sal_ticket_group_id) {
		this.sal_ticket_group_id = sal_ticket_group_id;
	}

	public String getTicket_id() {
		return ticket_id;
	}

	public void setTicket_id(String ticket_id) {
		this.ticket_id = ticket_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUse_glag() {
		return use_glag;
	}

	public void setUse_glag(String use_glag) {
		this.use_glag = use_glag;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Returns null, not an empty list, when "modellist" has no elements, so callers must check for
	 * null. It throws JSONException when an array element is not a JSON object.
	 */
	public List<NewCouponBean> parse(JSONObject jsonObject)throws JSONException{
		JSONArray ja=null;
		List<NewCouponBean> l=null;
		ja=JSONUtils.getJSONArray(jsonObject,"modellist");
		// With a two-element array the result holds two beans in array order, and with an empty
		// array l stays null.
		if(ja.length()>0){
			l=new ArrayList<>();
			for(int i=0;i<ja.length();i++){
				// A new bean is made for each element, so the returned records share no state with
				// each other or with the receiver.
				NewCouponBean bean=new NewCouponBean();
				JSONObject jo=ja.getJSONObject(i);
				bean.setAmount(JSONUtils.getString(jo,"amount",""));
				bean.setCode(JSONUtils.getString(jo,"code",""));
				bean.setCreate_time(JSONUtils.getString(jo,"create_time",""));
				bean.setDate_begin(JSONUtils.getString(jo,"date_begin",""));
				bean.setDate_end(JSONUtils.getString(jo,"date_end",""));
				bean.setDelete_flag(JSONUtils.getString(jo,"delete_flag",""));
				bean.setFull_flag(JSONUtils.getString(jo,"full_flag",""));
				bean.setFull_amount(JSONUtils.getString(jo,"full_amount",""));
				bean.setId(JSONUtils.getString(jo,"id",""));
				bean.setIs_use(JSONUtils.getString(jo,"is_use",""));
				bean.setName(JSONUtils.getString(jo,"name",""));
				bean.setOrder_id(JSONUtils.getString(jo,"order_id",""));
				bean.setPassword(JSONUtils.getString(jo,"password",""));
				bean.setSal_ticket_group_id(JSONUtils.getString(jo,"sal_ticket_group_id",""));
				bean.setTicket_id(JSONUtils.getString(jo,"ticket_id",""));
				bean.setType(JSONUtils.getString(jo,"type",""));
				bean.setUse_glag(JSONUtils.getString(jo,"use_glag",""));
				bean.setUse_time(JSONUtils.getString(jo,"use_time",""));
				bean.setUser_id(JSONUtils.getString(jo,"user_id",""));
				l.add(bean);
			}
		}
		return l;
	}
}
