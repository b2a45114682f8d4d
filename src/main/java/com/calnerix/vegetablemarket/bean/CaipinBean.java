/*
 * Plain holder for one dish line: name, weight, count and price, all kept as Strings, so any
 * number formatting or arithmetic is left to callers.
 */
package com.calnerix.vegetablemarket.bean;

public class CaipinBean {

	private String caipinName;
	private String caipinWeight;
	private String caipinCount;
	private String caipinPrice;

	/**
	 * Stores the arguments in the order name, weight, count, price, with no checks.
	 */
	public CaipinBean(String caipinName, String caipinWeight,
			String caipinCount, String caipinPrice) {
		super();
		this.caipinName = caipinName;
		this.caipinWeight = caipinWeight;
		this.caipinCount = caipinCount;
		this.caipinPrice = caipinPrice;
	}

	/**
	 * Leaves every field null until the matching setter is called.
	 */
	public CaipinBean() {
		super();
	}

	public String getCaipinName() {
		return caipinName;
	}

	public void setCaipinName(String caipinName) {
		this.caipinName = caipinName;
	}

	public String getCaipinWeight() {
		return caipinWeight;
	}

	public void setCaipinWeight(String caipinWeight) {
		this.caipinWeight = caipinWeight;
	}

	public String getCaipinCount() {
		return caipinCount;
	}

	public void setCaipinCount(String caipinCount) {
		this.caipinCount = caipinCount;
	}

	public String getCaipinPrice() {
		return caipinPrice;
	}

	public void setCaipinPrice(String caipinPrice) {
		this.caipinPrice = caipinPrice;
	}

}
