package com.calnerix.vegetablemarket.webkit.util.bean;

/**
 * The message the app sends a web page once it has loaded, as JSON made by Gson; model holds the
 * WebNeedInfoBean as a JSON text.
 */
public class NativeReadyInfo {
	private String success;
	private String msg;
	private String method;
	private String model;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

}
