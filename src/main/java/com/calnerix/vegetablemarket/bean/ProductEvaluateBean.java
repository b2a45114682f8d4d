/*
 * Holds one product evaluation as three strings: product id, star rating and message. They are
 * stored as given, so the star rating is never checked for range or number format.
 */
package com.calnerix.vegetablemarket.bean;

/**
 * 商品评价实体类
 * 
 */
public class ProductEvaluateBean{
	
	private String product_id;				//商品id

	private String product_star;		//商品星级
	private String product_msg;				//评价信息
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_star() {
		return product_star;
	}
	public void setProduct_star(String product_star) {
		this.product_star = product_star;
	}
	public String getProduct_msg() {
		return product_msg;
	}
	public void setProduct_msg(String product_msg) {
		this.product_msg = product_msg;
	}
	
}
