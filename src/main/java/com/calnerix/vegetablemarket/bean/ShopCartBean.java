/*
 * Holds one cart line as plain fields with getters and setters and no logic of its own. The
 * product is named by id, name, spec, option and cover picture, and the stall by marketId and the
 * seller fields. The count is the only number, while price stays as the server's text.
 */
package com.calnerix.vegetablemarket.bean;

import java.io.Serializable;

/**
 * One product in the local shopping cart: what was chosen, from which stall, and how many.
 * Serializable, so cart lists can be passed between screens.
 */
public class ShopCartBean implements Serializable {
	/**
	 * Fixed at 1, so Java serialization keeps reading these objects as long as the field changes
	 * stay compatible. Removing a field or changing its type would break reading cart lists saved
	 * or passed by an older build.
	 */
	private static final long serialVersionUID = 1L;

	private String id;// 商品id
	private String shopName;// 商品名称
	/**
	 * An int that starts at 0 until set, and nothing here stops it from going negative.
	 */
	private int shopCount;// 购买数量
	/**
	 * Kept as text, so a line total such as "2.50" times a count of 3 must be parsed by the caller
	 * before it can multiply.
	 */
	private String price;// 单价
	private String specName;
	private String optoption;
	private String coverPictures;
	/**
	 * Together with the seller fields, this places the product at one market and stall.
	 */
	private String marketId;
	private String sellerId;
	private String sellerName;
	private String sellerNo;
	private String sellerPhone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getShopCount() {
		return shopCount;
	}

	public void setShopCount(int shopCount) {
		this.shopCount = shopCount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getOptoption() {
		return optoption;
	}

	public void setOptoption(String optoption) {
		this.optoption = optoption;
	}

	public String getCoverPictures() {
		return coverPictures;
	}

	public void setCoverPictures(String coverPictures) {
		this.coverPictures = coverPictures;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerNo() {
		return sellerNo;
	}

	public void setSellerNo(String sellerNo) {
		this.sellerNo = sellerNo;
	}

	public String getSellerPhone() {
		return sellerPhone;
	}

	public void setSellerPhone(String sellerPhone) {
		this.sellerPhone = sellerPhone;
	}

}
