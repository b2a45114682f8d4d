/*
 * Holds the fields of one child order as plain strings, with one getter and one setter per field
 * and no parsing, checks or conversion. Each value is exactly what was last set, and null until
 * then.
 */
package com.calnerix.vegetablemarket.take.bean;

public class DaiquChildBean {
	private String sellerNum;
	private String sellerName;
	private String dispatchState;
	/**
	 * Kept as text, so callers must parse it before doing any arithmetic.
	 */
	private String count;
	private String childOrderId;
	private String dispatch_id;
    private String dispatch_name;
    private String offline_password;
    /**
     * Stored as given. Splitting the rule into parts is left to the code that reads it.
     */
    private String dispatch_rule;
    private String status;
    private String tanweiName;
   
	/**
	 * Getters return the raw field, so callers must handle null for any field that was never set.
	 */
	public String getTanweiName() {
		return tanweiName;
	}
	public void setTanweiName(String tanweiName) {
		this.tanweiName = tanweiName;
	}
	public String getDispatch_rule() {
		return dispatch_rule;
	}
	public void setDispatch_rule(String dispatch_rule) {
		this.dispatch_rule = dispatch_rule;
	}
	public String getOffline_password() {
		return offline_password;
	}
	public void setOffline_password(String offline_password) {
		this.offline_password = offline_password;
	}
	public String getDispatch_name() {
		return dispatch_name;
	}
	public void setDispatch_name(String dispatch_name) {
		this.dispatch_name = dispatch_name;
	}
	public String getDispatch_id() {
		return dispatch_id;
	}
	public void setDispatch_id(String dispatch_id) {
		this.dispatch_id = dispatch_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSellerName() {
		return sellerName;
	}
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getSellerNum() {
		return sellerNum;
	}
	public void setSellerNum(String sellerNum) {
		this.sellerNum = sellerNum;
	}
	public String getDispatchState() {
		return dispatchState;
	}
	public void setDispatchState(String dispatchState) {
		this.dispatchState = dispatchState;
	}
	public String getChildOrderId() {
		return childOrderId;
	}
	public void setChildOrderId(String childOrderId) {
		this.childOrderId = childOrderId;
	}
	
}
