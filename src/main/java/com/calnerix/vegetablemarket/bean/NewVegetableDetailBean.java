/*
 * Plain holder for a product detail view: picture, name, specification, sales count, price,
 * subtitle and label. All are Strings with no parsing or checks, so callers fill it through the
 * setters.
 */
package com.calnerix.vegetablemarket.bean;

public class NewVegetableDetailBean {
	private String cover_pictures;// 图片
	private String name;// 品名
	private String spec_name;// 规格
	/**
	 * Kept as text, so any sum or comparison needs a conversion by the caller.
	 */
	private String scount;// 销售个数
	private String spec_sale_price;// 价格
	private String subTitle;// 副标题
	/**
	 * Null until setProduct_label is called; nothing here derives it from the other fields.
	 */
	private String product_label;
	
	public String getCover_pictures() {
		return cover_pictures;
	}
	public void setCover_pictures(String cover_pictures) {
		this.cover_pictures = cover_pictures;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSpec_name() {
		return spec_name;
	}
	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}
	public String getScount() {
		return scount;
	}
	public void setScount(String scount) {
		this.scount = scount;
	}
	public String getSpec_sale_price() {
		return spec_sale_price;
	}
	public void setSpec_sale_price(String spec_sale_price) {
		this.spec_sale_price = spec_sale_price;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public String getProduct_label() {
		return product_label;
	}
	public void setProduct_label(String product_label) {
		this.product_label = product_label;
	}
	

}
