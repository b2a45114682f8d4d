/*
 * Plain holder for one message's strings, with getters and setters and no parsing, so each field
 * stays null until a caller sets it.
 */
package com.calnerix.vegetablemarket.bean;

/**
 * One message of the message center list. Every value is kept as the text the server sent.
 */
public class MessageCenterBean {
	private String id;
	private String userId;
	private String msgtype;// 消息类型
	private String image;// 图片地址
	private String title;
	private String detial;// 消息内容
	/**
	 * The expiry date is held in data and the message body in detial. Both are text, so any date
	 * check must parse data first.
	 */
	private String data;// 过期日期
	/**
	 * The creation time is kept apart from the expiry in data, and it is also text.
	 */
	private String time;// 创建时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetial() {
		return detial;
	}

	public void setDetial(String detial) {
		this.detial = detial;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
