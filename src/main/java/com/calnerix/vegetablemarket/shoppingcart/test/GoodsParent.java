package com.calnerix.vegetablemarket.shoppingcart.test;

import java.util.List;

/**
 * A sample shop of the test cart and the goods it holds.
 */
public class GoodsParent {
	private String shopName;
	private List<GoodsChild> goodsChilds;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public List<GoodsChild> getGoodsChilds() {
		return goodsChilds;
	}

	public void setGoodsChilds(List<GoodsChild> goodsChilds) {
		this.goodsChilds = goodsChilds;
	}

}
