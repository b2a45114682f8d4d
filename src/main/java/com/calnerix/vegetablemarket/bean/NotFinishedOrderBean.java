/*
 * Carries one unfinished order's fields from the code that fills it to the list that shows it.
 * There is no parsing or logic here, only paired getters and setters. Every value starts null, and
 * anything that adds money, compares counts or runs the countdown must convert the text itself and
 * handle null or empty values.
 */
package com.calnerix.vegetablemarket.bean;

/**
 * One order of the unfinished order list. Money, counts and dates are kept as the text the server
 * sent.
 */
public class NotFinishedOrderBean {
	private String id;// 订单id
	/**
	 * parentId links this order to a parent order. AsyncController.getProductList sends a
	 * parent_id to fetch the sub-orders and their products.
	 */
	private String parentId;
	private String code;
	private String createDate;// 下单日期
	private String marketName;// 市场名称
	private String sellerId;
	/**
	 * The total, discount and delivery fee are separate texts, and nothing here derives one from
	 * another. A caller showing an amount due must parse and combine them itself.
	 */
	private String allMoney;// 总额
	private String discountMoney;// 优惠金额
	private String dispatchFee;// 配送费
	/**
	 * The pay status and the general status are separate codes, so a screen must test the one it
	 * means.
	 */
	private String payStatus;// 支付状态
	private String status;
	/**
	 * Both counts are text and are not kept in step with each other here.
	 */
	private String productTypeCount;
	private String productCount;
	private String offlinePassword;
	/**
	 * The dispatch fields are independent texts, and none is filled from another.
	 */
	private String dispatchId;
	private String dispatchName;
	private String dispatchNo;
	private String dispatchStatus;
	private String dispatchMode;
	private String dispatchRule;
	/**
	 * One string, not a list. Whatever it holds is passed through unchanged.
	 */
	private String pictures;
	/**
	 * The countdown is stored as text, so a timer built from it must parse it first and cope with
	 * null or empty values.
	 */
	private String daojishi;// 倒计时

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getAllMoney() {
		return allMoney;
	}

	public void setAllMoney(String allMoney) {
		this.allMoney = allMoney;
	}

	public String getDiscountMoney() {
		return discountMoney;
	}

	public void setDiscountMoney(String discountMoney) {
		this.discountMoney = discountMoney;
	}

	public String getDispatchFee() {
		return dispatchFee;
	}

	public void setDispatchFee(String dispatchFee) {
		this.dispatchFee = dispatchFee;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProductTypeCount() {
		return productTypeCount;
	}

	public void setProductTypeCount(String productTypeCount) {
		this.productTypeCount = productTypeCount;
	}

	public String getProductCount() {
		return productCount;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	public String getOfflinePassword() {
		return offlinePassword;
	}

	public void setOfflinePassword(String offlinePassword) {
		this.offlinePassword = offlinePassword;
	}

	public String getDispatchId() {
		return dispatchId;
	}

	public void setDispatchId(String dispatchId) {
		this.dispatchId = dispatchId;
	}

	public String getDispatchName() {
		return dispatchName;
	}

	public void setDispatchName(String dispatchName) {
		this.dispatchName = dispatchName;
	}

	public String getDispatchNo() {
		return dispatchNo;
	}

	public void setDispatchNo(String dispatchNo) {
		this.dispatchNo = dispatchNo;
	}

	public String getDispatchStatus() {
		return dispatchStatus;
	}

	public void setDispatchStatus(String dispatchStatus) {
		this.dispatchStatus = dispatchStatus;
	}

	public String getDispatchMode() {
		return dispatchMode;
	}

	public void setDispatchMode(String dispatchMode) {
		this.dispatchMode = dispatchMode;
	}

	public String getDispatchRule() {
		return dispatchRule;
	}

	public void setDispatchRule(String dispatchRule) {
		this.dispatchRule = dispatchRule;
	}

	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public String getDaojishi() {
		return daojishi;
	}

	public void setDaojishi(String daojishi) {
		this.daojishi = daojishi;
	}

}
