/*
 * Holds one picture-and-text message as plain strings, with a getter and setter for each field and
 * no logic. Nothing here checks, parses or fills any value.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.bean;

/**
 * The picture-and-text message (图文消息) that an activity or news push carries.
 */
public class PictureMessagePushBean {
	/**
	 * Every field starts as null and stays null until its setter is called, so callers must allow
	 * for null on any getter.
	 */
	private String id;
	private String title;
	private String summary;
	private String image_path;// 图片地址
	private String image_show_content;
	private String content_html_path;
	private String jump_url;// 点击跳转地址
	private String url_own_flag;
	private String url_prefix;
	/**
	 * The flag is kept as text rather than a boolean, so callers have to compare strings to use
	 * it.
	 */
	private String delete_flag;
	/**
	 * Dates are also plain strings. This class enforces no format on them and never converts them.
	 */
	private String create_date;
	private String create_user_id;
	private String update_date;
	private String update_user_id;

	/**
	 * Each accessor only reads or writes its field. Setters accept null or any text without a
	 * check.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getImage_show_content() {
		return image_show_content;
	}

	public void setImage_show_content(String image_show_content) {
		this.image_show_content = image_show_content;
	}

	public String getContent_html_path() {
		return content_html_path;
	}

	public void setContent_html_path(String content_html_path) {
		this.content_html_path = content_html_path;
	}

	public String getJump_url() {
		return jump_url;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}

	public String getUrl_own_flag() {
		return url_own_flag;
	}

	public void setUrl_own_flag(String url_own_flag) {
		this.url_own_flag = url_own_flag;
	}

	public String getUrl_prefix() {
		return url_prefix;
	}

	public void setUrl_prefix(String url_prefix) {
		this.url_prefix = url_prefix;
	}

	public String getDelete_flag() {
		return delete_flag;
	}

	public void setDelete_flag(String delete_flag) {
		this.delete_flag = delete_flag;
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
