/*
 * Mutable record for one product row in a list, holding brand, seller, market, specification,
 * price, picture and sales-count values, mostly as Strings. It also carries two values that no
 * parsing here fills: section, an int, and isStart, a flag. buyCount can be set from a String or
 * from an int, and both end up stored as a String. Nothing in the class checks or converts values
 * beyond that one overload.
 */
package com.calnerix.vegetablemarket.bean;

public class CaipinListBean {

	private String brandId;
	private String brandName;
	private String carriagePrice;
	private String goodCnt;
	private String name;
	private String saleMCnt;
	private String productLable;
	private String specName;
	private String specSalePrice;
	private String kindName;
	/**
	 * Defaults to 0 until setSection is called.
	 */
	private int section;
	/**
	 * Defaults to false; it is read through isStart() and written through setStart(), following
	 * the JavaBean naming for booleans.
	 */
	private boolean isStart;
	private String id;
	/**
	 * Stored as text whichever setter is used, so getBuyCount returns a String or null, never a
	 * number.
	 */
	private String buyCount;
	private String sellerId;
	/**
	 * Separate from sellerName below: getSellername and setSellername reach this field, while
	 * getSellerName and setSellerName reach the other, so a value set through one pair is not seen
	 * through the other.
	 */
	private String sellername;
	private String marketId;
	private String saleCnt;
	private String pictures;
	private String coverPictures;
	/**
	 * Differs from sellername above only by the case of one letter; each has its own getter and
	 * setter.
	 */
	private String sellerName;
	private String sellerNo;
	private String sellerPhone;
	private String optoption;
	private String specValue;


	public String getSellername() {
		return sellername;
	}
	public void setSellername(String sellername) {
		this.sellername = sellername;
	}
	public String getBrandId() {
		return brandId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getCarriagePrice() {
		return carriagePrice;
	}
	public void setCarriagePrice(String carriagePrice) {
		this.carriagePrice = carriagePrice;
	}
	public String getGoodCnt() {
		return goodCnt;
	}
	public void setGoodCnt(String goodCnt) {
		this.goodCnt = goodCnt;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSaleMCnt() {
		return saleMCnt;
	}
	public void setSaleMCnt(String saleMCnt) {
		this.saleMCnt = saleMCnt;
	}
	public String getProductLable() {
		return productLable;
	}
	public void setProductLable(String productLable) {
		this.productLable = productLable;
	}
	public String getSpecName() {
		return specName;
	}
	public void setSpecName(String specName) {
		this.specName = specName;
	}
	public String getSpecSalePrice() {
		return specSalePrice;
	}
	public void setSpecSalePrice(String specSalePrice) {
		this.specSalePrice = specSalePrice;
	}
	public String getKindName() {
		return kindName;
	}
	public void setKindName(String kindName) {
		this.kindName = kindName;
	}
	public int getSection() {
		return section;
	}
	public void setSection(int section) {
		this.section = section;
	}
	public boolean isStart() {
		return isStart;
	}
	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBuyCount() {
		return buyCount;
	}
	public void setBuyCount(String buyCount) {
		this.buyCount = buyCount;
	}
	/**
	 * Stores the decimal text of the int, for example 3 becomes "3" and -2 becomes "-2"; Java
	 * picks this overload over the String one when an int argument is passed.
	 */
	public void setBuyCount(int buyCount) {
		this.buyCount = String.valueOf(buyCount);
	}
	public String getSellerId() {
		return sellerId;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	public String getMarketId() {
		return marketId;
	}
	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}
	public String getSaleCnt() {
		return saleCnt;
	}
	public void setSaleCnt(String saleCnt) {
		this.saleCnt = saleCnt;
	}
	public String getPictures() {
		return pictures;
	}
	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
	public String getCoverPictures() {
		return coverPictures;
	}
	public void setCoverPictures(String coverPictures) {
		this.coverPictures = coverPictures;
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

	public String getOptoption() {
		return optoption;
	}

	public void setOptoption(String optoption) {
		this.optoption = optoption;
	}

	public String getSpecValue() {
		return specValue;
	}

	public void setSpecValue(String specValue) {
		this.specValue = specValue;
	}
	
	
	
}
