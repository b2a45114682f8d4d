package com.calnerix.vegetablemarket.bean;

import java.io.Serializable;

/**
 * One evaluation shown on a product's detail page, as ParseUtil.parseProductEvaluates reads it.
 * Serializable, so the list can be handed to the evaluation screen in a Bundle.
 */
public class ProductDetailEvaluateBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cpId;// 菜品id
	private String cpName;// 菜品名
	private String cpScore;// 评分
	private String userId;
	private String userName;
	private String evaTime;// 评价时间
	private String dataJson;// 评价内容

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getCpName() {
		return cpName;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	public String getCpScore() {
		return cpScore;
	}

	public void setCpScore(String cpScore) {
		this.cpScore = cpScore;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEvaTime() {
		return evaTime;
	}

	public void setEvaTime(String evaTime) {
		this.evaTime = evaTime;
	}

	public String getDataJson() {
		return dataJson;
	}

	public void setDataJson(String dataJson) {
		this.dataJson = dataJson;
	}

}
