/*
 * Plain holder for one order flow record, with each field as the server's text behind a getter and
 * a setter. No field is parsed or checked, and the records are not ordered here.
 */
package com.calnerix.vegetablemarket.bean;

/**
 * One step of an order's work flow: who did what to the order, and when.
 */
public class WorkFlowBean {
	private String id;
	private String orderId;
	private String operatorId;
	private String operatorName;
	private String operatorIntro;// 操作说明
	/**
	 * Kept as text, so sorting or comparing steps by time needs the caller to parse it.
	 */
	private String operatorDate;// 操作时间
	/**
	 * Its values are not interpreted in this class.
	 */
	private String flowStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getOperatorIntro() {
		return operatorIntro;
	}

	public void setOperatorIntro(String operatorIntro) {
		this.operatorIntro = operatorIntro;
	}

	public String getOperatorDate() {
		return operatorDate;
	}

	public void setOperatorDate(String operatorDate) {
		this.operatorDate = operatorDate;
	}

	public String getFlowStatus() {
		return flowStatus;
	}

	public void setFlowStatus(String flowStatus) {
		this.flowStatus = flowStatus;
	}

}
