/*
 * Plain holder pairing a JS API name with a boolean flag, read and written through getters and
 * setters, defaulting to null and false.
 */
package com.calnerix.vegetablemarket.webkit.util.bean;

/**
 * @ClassName      : JS API的封装实体
 * @Package        : com.calnerix.vegetablemarket.webkit.util.bean
 */
public class JSAPIBean {

	private String apiName;
	private boolean isHave;
	
	public String getApiName() {
		return apiName;
	}
	public void setApiName(String apiName) {
		this.apiName = apiName;
	}
	public boolean isHave() {
		return isHave;
	}
	public void setHave(boolean isHave) {
		this.isHave = isHave;
	}
	
	
}
