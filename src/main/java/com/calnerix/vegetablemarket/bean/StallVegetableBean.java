/*
 * Plain data holder for a stall vegetable's name, detail, picture, praise and sales.
 */
package com.calnerix.vegetablemarket.bean;

/**
 * 摊位菜
 *
 */
public class StallVegetableBean {

	private String name;
	private String detail;
	private String pic;
	private String praise;
	private String sale;
}
