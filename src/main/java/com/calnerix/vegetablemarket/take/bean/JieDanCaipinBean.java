package com.calnerix.vegetablemarket.take.bean;

/**
 * One product of an order a courier is offered (接单): its name, amount and cover picture(s).
 */
public class JieDanCaipinBean {
	private String productName;
	private String amout;// 数量
	private String url;// 封面图片, 多张以逗号分隔

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getAmout() {
		return amout;
	}

	public void setAmout(String amout) {
		this.amout = amout;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
