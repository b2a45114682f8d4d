/*
 * Holds three strings, a dispatch status, an offline password and a seller name, as plain get/set
 * properties with no parsing or validation; unset fields read back as null.
 */
package com.calnerix.vegetablemarket.bean;

/**
 * 线下自提
 *
 */
public class PickupSelfBean {
	private String dispatchStatus;
	private String offlinePassword;
	private String sellerName;
	public String getDispatchStatus() {
		return dispatchStatus;
	}
	public void setDispatchStatus(String dispatchStatus) {
		this.dispatchStatus = dispatchStatus;
	}
	public String getOfflinePassword() {
		return offlinePassword;
	}
	public void setOfflinePassword(String offlinePassword) {
		this.offlinePassword = offlinePassword;
	}
	public String getSellerName() {
		return sellerName;
	}
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
}
