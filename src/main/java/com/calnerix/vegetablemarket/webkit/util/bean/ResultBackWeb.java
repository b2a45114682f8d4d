package com.calnerix.vegetablemarket.webkit.util.bean;

/**
 * The reply the app gives a web page's JS call, as JSON made by Gson: the outcome and the call's
 * data as a JSON text.
 */
public class ResultBackWeb {
	private String error_code;
	private String error_msg;
	private String json_info;

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public String getJson_info() {
		return json_info;
	}

	public void setJson_info(String json_info) {
		this.json_info = json_info;
	}

}
