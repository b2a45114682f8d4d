/*
 * Holds one seller summary as strings plus a list of ProductBean entries, filled only through its
 * setters; no parsing happens here. Only setSeller_product_number rewrites its input, turning null
 * or an empty string into "0". Every other setter stores what it receives, null included.
 */
package com.calnerix.vegetablemarket.bean;

import java.util.List;

public class OtherTanzhuBean {
	private String haopinglv;
	private String seller_all_number;
	private String seller_comment_number;
	/**
	 * Holds the reference passed to setProducts, not a copy, so changes made to that list after
	 * the call show up through getProducts.
	 */
	private List<ProductBean> products;
	private String brand_id;
	private String brand_name;
	private String group_by_flag;
	private String seller_id;
	private String good_cnt;
	/**
	 * Stays null until setSeller_product_number is called; after any call it is neither null nor
	 * empty.
	 */
	private String seller_product_number;
	private String name;
	private String seller_name;
	private String spec_name;
	private String spec_sale_price;
	private String seller_type;
	private String userPhotoUrl;
	public String getHaopinglv() {
		return haopinglv;
	}
	public void setHaopinglv(String haopinglv) {
		this.haopinglv = haopinglv;
	}
	public String getSeller_all_number() {
		return seller_all_number;
	}
	public void setSeller_all_number(String seller_all_number) {
		this.seller_all_number = seller_all_number;
	}
	public String getSeller_comment_number() {
		return seller_comment_number;
	}
	public void setSeller_comment_number(String seller_comment_number) {
		this.seller_comment_number = seller_comment_number;
	}
	public List<ProductBean> getProducts() {
		return products;
	}
	public void setProducts(List<ProductBean> products) {
		this.products = products;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
	public String getGroup_by_flag() {
		return group_by_flag;
	}
	public void setGroup_by_flag(String group_by_flag) {
		this.group_by_flag = group_by_flag;
	}
	public String getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	public String getGood_cnt() {
		return good_cnt;
	}
	public void setGood_cnt(String good_cnt) {
		this.good_cnt = good_cnt;
	}
	public String getSeller_product_number() {
		return seller_product_number;
	}
	public void setSeller_product_number(String seller_product_number) {
		// Normalises missing input: setSeller_product_number(null) and
		// setSeller_product_number("") both store "0", while "12" is stored unchanged. A string of
		// spaces has a length above zero and is kept as is. The else below has no braces, so only
		// the single assignment after it belongs to that branch.
		if(seller_product_number==null||seller_product_number.length()==0){
			this.seller_product_number="0";
		}else
		this.seller_product_number = seller_product_number;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSeller_name() {
		return seller_name;
	}
	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}
	public String getSpec_name() {
		return spec_name;
	}
	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}
	public String getSpec_sale_price() {
		return spec_sale_price;
	}
	public void setSpec_sale_price(String spec_sale_price) {
		this.spec_sale_price = spec_sale_price;
	}
	public String getSeller_type() {
		return seller_type;
	}
	public void setSeller_type(String seller_type) {
		this.seller_type = seller_type;
	}
	public String getUserPhotoUrl() {
		return userPhotoUrl;
	}
	public void setUserPhotoUrl(String userPhotoUrl) {
		this.userPhotoUrl = userPhotoUrl;
	}
	
}
