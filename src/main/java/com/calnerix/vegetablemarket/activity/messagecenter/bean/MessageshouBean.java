/*
 * A plain holder for one pushed message whose every field is a String copied straight from JSON.
 * parse builds a fresh instance from a response object by unwrapping its "model" entry, which is
 * itself JSON text, and copying eighteen keys into the fields through JSONUtils.getString. The
 * getters and setters are the only other way the fields are read or written. Nothing is converted,
 * so dates, flags and ids stay as the raw strings the server sent.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.bean;

import android.util.Log;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageshouBean {
	private String county_id;
	private String create_date;
	private String create_user_id;
	private String delete_flag;
	private String id;
	private String market_id;
	private String message_type;
	/**
	 * Unlike the other fields, the JSON key read into this one in parse is camelCase,
	 * "pictureMessagePush".
	 */
	private String pictureMessagePush;
	private String picture_message_id;
	private String push_date;
	private String push_to_user_type;
	private String push_type;
	private String remark;
	private String status;
	private String summary;
	private String theme;
	private String update_date;
	private String voice_file_path;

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

	public String getPictureMessagePush() {
		return pictureMessagePush;
	}

	public void setPictureMessagePush(String pictureMessagePush) {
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

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getVoice_file_path() {
		return voice_file_path;
	}

	public void setVoice_file_path(String voice_file_path) {
		this.voice_file_path = voice_file_path;
	}

	/**
	 * Works as a factory: the receiver's own fields are never touched, and a new bean is filled
	 * and returned, so callers must use the return value. It never returns null and lets no
	 * JSONException out. That exception is caught, and the bean comes back holding whatever was
	 * set before the failure.
	 */
	public MessageshouBean parse(JSONObject js) {
		MessageshouBean messageshouBean = new MessageshouBean();
		try {
			// "model" holds the message as a nested JSON string
			String modell = JSONUtils.getString(js, "model", "");
			Log.i("==tag", modell + "=model==");
			// The "model" value is read as a string rather than a nested object, so it has to be
			// parsed a second time here. If that text is not valid JSON, the constructor throws
			// and none of the setters below run, which leaves every field null.
			JSONObject model = new JSONObject(modell);

			// Each lookup passes "" as the fallback to JSONUtils.getString, one key per field, and
			// each JSON key matches its field's name.
			messageshouBean.setCounty_id(JSONUtils.getString(model, "county_id", ""));
			messageshouBean.setCreate_date(JSONUtils.getString(model, "create_date", ""));
			messageshouBean.setCreate_user_id(JSONUtils.getString(model, "create_user_id", ""));
			messageshouBean.setDelete_flag(JSONUtils.getString(model, "delete_flag", ""));
			messageshouBean.setId(JSONUtils.getString(model, "id", ""));
			messageshouBean.setMarket_id(JSONUtils.getString(model, "market_id", ""));
			messageshouBean.setMessage_type(JSONUtils.getString(model, "message_type", ""));
			messageshouBean.setPicture_message_id(JSONUtils.getString(model, "picture_message_id", ""));
			messageshouBean.setPictureMessagePush(JSONUtils.getString(model, "pictureMessagePush", ""));
			messageshouBean.setPush_date(JSONUtils.getString(model, "push_date", ""));
			messageshouBean.setPush_to_user_type(JSONUtils.getString(model, "push_to_user_type", ""));
			messageshouBean.setPush_type(JSONUtils.getString(model, "push_type", ""));
			messageshouBean.setRemark(JSONUtils.getString(model, "remark", ""));
			messageshouBean.setStatus(JSONUtils.getString(model, "status", ""));
			messageshouBean.setSummary(JSONUtils.getString(model, "summary", ""));
			messageshouBean.setTheme(JSONUtils.getString(model, "theme", ""));
			messageshouBean.setUpdate_date(JSONUtils.getString(model, "update_date", ""));
			messageshouBean.setVoice_file_path(JSONUtils.getString(model, "voice_file_path", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the catch as well, so after a parse failure this logs "null===" because
		// create_date was never set.
		Log.i("==tag", messageshouBean.getCreate_date() + "===");
		return messageshouBean;
	}
}
