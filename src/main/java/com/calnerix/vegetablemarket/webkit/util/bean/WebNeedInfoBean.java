package com.calnerix.vegetablemarket.webkit.util.bean;

/**
 * What a web page needs from the app: the market, the user and the device, as JSON made by Gson.
 */
public class WebNeedInfoBean {
	private String market_id;
	private String user_id;
	private String mobile_sn;

	public String getMarket_id() {
		return market_id;
	}

	public void setMarket_id(String market_id) {
		this.market_id = market_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMobile_sn() {
		return mobile_sn;
	}

	public void setMobile_sn(String mobile_sn) {
		this.mobile_sn = mobile_sn;
	}

}
