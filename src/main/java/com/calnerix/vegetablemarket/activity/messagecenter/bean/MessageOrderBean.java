/*
 * Holds one order message and builds lists of these from JSON arrays. parse creates a new bean for
 * each array element and copies all twenty string fields by key. The message-center adapter shows
 * msg_title and msg_content, and sends id as the message id when a row is deleted. The rest of the
 * class is plain getters and setters.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/*
 * 订单信息
 */
public class MessageOrderBean {

	private String create_date;
	private String creater_id;
	private String del_flag;
	/**
	 * Sent as the message id in the adapter's delete request.
	 */
	private String id;
	private String jump_type;
	private String mobile;
	/**
	 * Shown as a row's detail text in the adapter.
	 */
	private String msg_content;
	/**
	 * Shown as a row's title in the adapter.
	 */
	private String msg_title;
	private String msg_type;
	private String msg_url;
	private String num;
	private String order_id;
	private String outtime_date;
	private String push_flag;
	private String red_flag;
	private String rid;
	private String site_id;
	private String top_flag;
	private String user_id;
	private String users;
	
	
	
	public String getJump_type() {
		return jump_type;
	}
	public void setJump_type(String jump_type) {
		this.jump_type = jump_type;
	}
	public String getCreater_id() {
		return creater_id;
	}
	public void setCreater_id(String creater_id) {
		this.creater_id = creater_id;
	}
	public String getMsg_type() {
		return msg_type;
	}
	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}
	public String getDel_flag() {
		return del_flag;
	}
	public void setDel_flag(String del_flag) {
		this.del_flag = del_flag;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getOuttime_date() {
		return outtime_date;
	}
	public void setOuttime_date(String outtime_date) {
		this.outtime_date = outtime_date;
	}
	public String getPush_flag() {
		return push_flag;
	}
	public void setPush_flag(String push_flag) {
		this.push_flag = push_flag;
	}
	public String getRed_flag() {
		return red_flag;
	}
	public void setRed_flag(String red_flag) {
		this.red_flag = red_flag;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getSite_id() {
		return site_id;
	}
	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}
	public String getTop_flag() {
		return top_flag;
	}
	public void setTop_flag(String top_flag) {
		this.top_flag = top_flag;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUsers() {
		return users;
	}
	public void setUsers(String users) {
		this.users = users;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getMsg_content() {
		return msg_content;
	}
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
	public String getMsg_title() {
		return msg_title;
	}
	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}
	public String getMsg_url() {
		return msg_url;
	}
	public void setMsg_url(String msg_url) {
		this.msg_url = msg_url;
	}
	/**
	 * Returns null, not an empty list, for an empty array, and the adapter's getChildrenCount
	 * turns that null into 0 rows. A JSONException goes to the caller, so one bad element fails
	 * the whole array instead of being skipped as in MessActivityAndHotBean.parser. In the
	 * adapter's page task, that failure means the screen is not refreshed.
	 */
	public List<MessageOrderBean> parse(JSONArray jsonArray) throws JSONException{
		List<MessageOrderBean> data=null;
		if (jsonArray.length()>0) {
			data=new ArrayList<MessageOrderBean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// A new bean for each element. The bean that parse is called on is left unchanged.
				MessageOrderBean msg=new MessageOrderBean();
				// Each field is read by its own key through JSONUtils.getString, with an empty
				// string as the last argument. The element is fetched from the array again for
				// every field, and each fetch returns the same element.
				msg.setId(JSONUtils.getString(jsonArray.getJSONObject(i), "id", ""));
				msg.setCreate_date(JSONUtils.getString(jsonArray.getJSONObject(i), "create_date", ""));
				msg.setMsg_content(JSONUtils.getString(jsonArray.getJSONObject(i), "msg_content", ""));
				msg.setMsg_title(JSONUtils.getString(jsonArray.getJSONObject(i), "msg_title", ""));
				msg.setMsg_url(JSONUtils.getString(jsonArray.getJSONObject(i), "msg_url", ""));
				msg.setCreater_id(JSONUtils.getString(jsonArray.getJSONObject(i), "creater_id", ""));
				msg.setDel_flag(JSONUtils.getString(jsonArray.getJSONObject(i), "del_flag", ""));
				msg.setJump_type(JSONUtils.getString(jsonArray.getJSONObject(i), "jump_type", ""));
				msg.setMobile(JSONUtils.getString(jsonArray.getJSONObject(i), "mobile", ""));
				msg.setMsg_type(JSONUtils.getString(jsonArray.getJSONObject(i), "msg_type", ""));
				msg.setNum(JSONUtils.getString(jsonArray.getJSONObject(i), "num", ""));
				msg.setOrder_id(JSONUtils.getString(jsonArray.getJSONObject(i), "order_id", ""));
				msg.setOuttime_date(JSONUtils.getString(jsonArray.getJSONObject(i), "outtime_date", ""));
				msg.setPush_flag(JSONUtils.getString(jsonArray.getJSONObject(i), "push_flag", ""));
				msg.setRed_flag(JSONUtils.getString(jsonArray.getJSONObject(i), "red_flag", ""));
				msg.setRid(JSONUtils.getString(jsonArray.getJSONObject(i), "rid", ""));
				msg.setSite_id(JSONUtils.getString(jsonArray.getJSONObject(i), "site_id", ""));
				msg.setTop_flag(JSONUtils.getString(jsonArray.getJSONObject(i), "top_flag", ""));
				msg.setUser_id(JSONUtils.getString(jsonArray.getJSONObject(i), "user_id", ""));
				msg.setUsers(JSONUtils.getString(jsonArray.getJSONObject(i), "users", ""));
				data.add(msg);
			}
			return data;
		}else {
			return data;
		}
	}
}
