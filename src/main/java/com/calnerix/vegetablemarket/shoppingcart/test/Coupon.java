/*
 * Plain holder for one test coupon: the id, amount, type, range, spend limit and validity period
 * are each stored and returned as given, with no parsing or checks, so any number or date in them
 * must be converted by whoever reads it.
 */
package com.calnerix.vegetablemarket.shoppingcart.test;

/**
 * A sample coupon of the test cart, with every value held as a string.
 */
public class Coupon {
	/**
	 * With no constructor setting them, every field is null until its setter runs.
	 */
	private String id;
	private String couponAmount;// 金额
	private String couponType;// 类型
	private String couponRange;// 使用范围
	private String couponLimit;// 满多少可用
	private String couponTime;// 有效期

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getCouponRange() {
		return couponRange;
	}

	public void setCouponRange(String couponRange) {
		this.couponRange = couponRange;
	}

	public String getCouponLimit() {
		return couponLimit;
	}

	public void setCouponLimit(String couponLimit) {
		this.couponLimit = couponLimit;
	}

	public String getCouponTime() {
		return couponTime;
	}

	public void setCouponTime(String couponTime) {
		this.couponTime = couponTime;
	}

}
