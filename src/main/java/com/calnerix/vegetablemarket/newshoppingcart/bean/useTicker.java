package com.calnerix.vegetablemarket.newshoppingcart.bean;

import com.calnerix.vegetablemarket.primary.bean.NewCouponBean;

/**
 * The coupon a cart reply says is in use. It has the fields of a coupon record (NewCouponBean)
 * plus get_time, all kept as the text the server sent.
 */
public class useTicker extends NewCouponBean {
	private String get_time;// 领取时间

	public String getGet_time() {
		return get_time;
	}

	public void setGet_time(String get_time) {
		this.get_time = get_time;
	}

}
