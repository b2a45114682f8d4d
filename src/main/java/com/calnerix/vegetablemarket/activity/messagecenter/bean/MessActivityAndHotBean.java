/*
 * Turns a JSON array of activity or news push messages into MessActivityAndHotBean objects. Each
 * bean also gets its nested picture-message object, copied into a PictureMessagePushBean. parser
 * builds new beans and reads no field of the instance it is called on, so any instance, even a
 * fresh one, can serve as the receiver. The rest of the class is plain getters and setters for the
 * same fields, and all of them except the nested bean are strings.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动和资讯bean
 *
 */
public class MessActivityAndHotBean {
	private String county_id; 
	private String create_date; 
	private String create_user_id; 
	private String delete_flag; 
	private String id; 
	private String market_id; 
	private String message_type; //推送消息类型ActivityAndHot
	/**
	 * Set by parser to a new PictureMessagePushBean for each element, filled from that element's
	 * pictureMessagePush object.
	 */
	private PictureMessagePushBean pictureMessagePush; //图文消息推送
	private String picture_message_id; //关联图文消息ID
	private String push_date; //发布时间
	private String push_to_user_type; //发送用户类型
	private String push_type; 
	private String remark; 
	private String status; //0 未经过审核 1 经过审核的 2驳回 
	private String summary; 
	private String theme; //通知消息主题
	private String theme_type; //通知消息主题类型1推广活动；2环保知识
	private String title; //通知消息
	private String update_date; 
	private String update_user_id; 
	private String voice_file_path; //通知语音

	/**
	 * Reads the elements in index order, building one new bean for each. An empty array gives an
	 * empty list, not null, unlike MessageOrderBean.parse.
	 */
	public List<MessActivityAndHotBean> parser(JSONArray jsonArray){
		List<MessActivityAndHotBean> list=new ArrayList<MessActivityAndHotBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// The try wraps one element at a time. An element that throws JSONException is left
			// out and parsing goes on with the next, so the result can hold fewer beans than the
			// array has elements.
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				MessActivityAndHotBean bean=new MessActivityAndHotBean();
				// Each top-level field is read by its own key through JSONUtils.getString, with an
				// empty string as the last argument.
				bean.setCounty_id(JSONUtils.getString(jsonObject,"county_id",""));
				bean.setCreate_date(JSONUtils.getString(jsonObject,"create_date",""));
				bean.setCreate_user_id(JSONUtils.getString(jsonObject,"create_user_id",""));
				bean.setDelete_flag(JSONUtils.getString(jsonObject,"delete_flag",""));
				bean.setId(JSONUtils.getString(jsonObject,"id",""));
				bean.setMarket_id(JSONUtils.getString(jsonObject,"market_id",""));
				bean.setMessage_type(JSONUtils.getString(jsonObject,"message_type",""));
				// The nested object is fetched once, and its fields are read the same way into
				// pbean. pbean is attached to the bean before the remaining top-level fields are
				// read.
				JSONObject pictureMessage = JSONUtils.getJSONObject(jsonObject, "pictureMessagePush");
				//图文消息内容
				PictureMessagePushBean pbean=new PictureMessagePushBean();
				pbean.setContent_html_path(JSONUtils.getString(pictureMessage,"content_html_path",""));
				pbean.setCreate_date(JSONUtils.getString(pictureMessage,"create_date",""));
				pbean.setCreate_user_id(JSONUtils.getString(pictureMessage,"create_user_id",""));
				pbean.setDelete_flag(JSONUtils.getString(pictureMessage,"delete_flag",""));
				pbean.setId(JSONUtils.getString(pictureMessage,"id",""));
				pbean.setImage_path(JSONUtils.getString(pictureMessage,"image_path",""));
				pbean.setImage_show_content(JSONUtils.getString(pictureMessage,"image_show_content",""));
				pbean.setJump_url(JSONUtils.getString(pictureMessage,"jump_url",""));
				pbean.setSummary(JSONUtils.getString(pictureMessage,"summary",""));
				pbean.setTitle(JSONUtils.getString(pictureMessage,"title",""));
				pbean.setUpdate_date(JSONUtils.getString(pictureMessage,"update_date",""));
				pbean.setUpdate_user_id(JSONUtils.getString(pictureMessage,"update_user_id",""));
				pbean.setUrl_own_flag(JSONUtils.getString(pictureMessage,"url_own_flag",""));
				pbean.setUrl_prefix(JSONUtils.getString(pictureMessage,"url_prefix",""));
				bean.setPictureMessagePush(pbean);
				bean.setPicture_message_id(JSONUtils.getString(jsonObject,"picture_message_id",""));
				bean.setPush_date(JSONUtils.getString(jsonObject,"push_date",""));
				bean.setPush_to_user_type(JSONUtils.getString(jsonObject,"push_to_user_type",""));
				bean.setPush_type(JSONUtils.getString(jsonObject,"push_type",""));
				bean.setRemark(JSONUtils.getString(jsonObject,"remark",""));
				bean.setStatus(JSONUtils.getString(jsonObject,"status",""));
				bean.setSummary(JSONUtils.getString(jsonObject,"summary",""));
				bean.setTheme(JSONUtils.getString(jsonObject,"theme",""));
				bean.setTheme_type(JSONUtils.getString(jsonObject,"theme_type",""));
				bean.setTitle(JSONUtils.getString(jsonObject,"title",""));
				bean.setUpdate_date(JSONUtils.getString(jsonObject,"update_date",""));
				bean.setUpdate_user_id(JSONUtils.getString(jsonObject,"update_user_id",""));
				bean.setVoice_file_path(JSONUtils.getString(jsonObject,"voice_file_path",""));
				list.add(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The list keeps the array's order, minus any elements that were skipped.
		return list;
	}
	public String getCounty_id() {
		return county_id;
	}
	public void setCounty_id(String county_id) {
		this.county_id = county_id;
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
	public String getDelete_flag() {
		return delete_flag;
	}
	public void setDelete_flag(String delete_flag) {
		this.delete_flag = delete_flag;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMarket_id() {
		return market_id;
	}
	public void setMarket_id(String market_id) {
		this.market_id = market_id;
	}
	public String getMessage_type() {
		return message_type;
	}
	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}
	public PictureMessagePushBean getPictureMessagePush() {
		return pictureMessagePush;
	}
	public void setPictureMessagePush(PictureMessagePushBean pictureMessagePush) {
		this.pictureMessagePush = pictureMessagePush;
	}
	public String getPicture_message_id() {
		return picture_message_id;
	}
	public void setPicture_message_id(String picture_message_id) {
		this.picture_message_id = picture_message_id;
	}
	public String getPush_date() {
		return push_date;
	}
	public void setPush_date(String push_date) {
		this.push_date = push_date;
	}
	public String getPush_to_user_type() {
		return push_to_user_type;
	}
	public void setPush_to_user_type(String push_to_user_type) {
		this.push_to_user_type = push_to_user_type;
	}
	public String getPush_type() {
		return push_type;
	}
	public void setPush_type(String push_type) {
		this.push_type = push_type;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getTheme_type() {
		return theme_type;
	}
	public void setTheme_type(String theme_type) {
		this.theme_type = theme_type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getVoice_file_path() {
		return voice_file_path;
	}
	public void setVoice_file_path(String voice_file_path) {
		this.voice_file_path = voice_file_path;
	}
}
