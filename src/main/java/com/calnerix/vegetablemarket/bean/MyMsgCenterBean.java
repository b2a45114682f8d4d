/*
 * Message-centre entry, parsed from the "modelList" array inside a JSON object through the
 * JSONUtils helpers; each element supplies content, creation date, type, URL and an int count.
 */
package com.calnerix.vegetablemarket.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMsgCenterBean {

	private String msg_content;
	private String create_date;
	private int num;
	private String msg_type;
	private String msg_url;

	/**
	 * Returns null when modelList has no elements, and otherwise one new bean per element in array
	 * order; the receiver itself is left unchanged.
	 */
	public ArrayList<MyMsgCenterBean> parse(JSONObject jsonObject)
			throws JSONException {

		JSONArray postArrary = null;
		ArrayList<MyMsgCenterBean> status = null;

		postArrary = JSONUtils.getJSONArray(jsonObject, "modelList");

		if (postArrary.length() > 0) {
			status = new ArrayList<MyMsgCenterBean>();

			for (int i = 0; i < postArrary.length(); i++) {
				MyMsgCenterBean bean = new MyMsgCenterBean();
				// Each read passes a third argument to JSONUtils, "" for the string keys and 0 for
				// num, and the element is fetched again with getJSONObject(i) for every field.
				bean.setMsg_content(JSONUtils.getString(
						postArrary.getJSONObject(i), "msg_content", ""));
				bean.setCreate_date(JSONUtils.getString(
						postArrary.getJSONObject(i), "create_date", ""));
				bean.setMsg_type(JSONUtils.getString(
						postArrary.getJSONObject(i), "msg_type", ""));
				bean.setMsg_url(JSONUtils.getString(
						postArrary.getJSONObject(i), "msg_url", ""));
				bean.setNum(JSONUtils.getInt(
						postArrary.getJSONObject(i), "num", 0));

				status.add(bean);

			}
		}

		return status;

	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public String getMsg_url() {
		return msg_url;
	}

	public void setMsg_url(String msg_url) {
		this.msg_url = msg_url;
	}

}
