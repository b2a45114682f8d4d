/*
 * Represents one product and parses a "modellist" JSON array into a list of them. A ProductBean
 * can only be built with a market id, and parse copies the calling instance's marketId into every
 * product it creates, so one parsed list belongs to a single market. Several JSON keys differ from
 * the field names, and several fields are never filled by parse and keep their defaults.
 */
package com.calnerix.vegetablemarket.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品
 * 
 */
public class ProductBean {
	private String brandId; // 品牌id
	private String brandName; // 品牌名称
	/**
	 * carriagePrice, costPrice, code, focusCount and sale_price are not read by parse, so they
	 * stay null on parsed products unless they are set later.
	 */
	private String carriagePrice; // 运费
	private String costPrice; // 价格
	private String code; // 产品编号
	private String focusCount; // 收藏数
	private String goodCount; // 评价数
	private String mounthCount; // 每个月售出的数量
	private String sale_price;
	private String specName; // 规格名称
	private String specPrice; // 规格价格

	private String name; // 名称
	/**
	 * Not touched by parse, so parsed products report 0 until setBuyCount is called; as an int it
	 * is never null.
	 */
	private int buyCount; // 购买数量
	private String id; // 产品的id
	private String sellerId;
	private String pictures;
	private String coverPictures;
	private String sellerName;
	private String sellerNo;
	private String sellerPhone;
	private String optoption;
	private String specValue;
	private String marketId;
	/**
	 * This is the only constructor, so every instance starts with a market id; nothing checks the
	 * value, so it may be null.
	 */
	public ProductBean(String marketId){
		this.marketId=marketId;
	}
	/**
	 * Works as a factory on an existing instance. It reads only the receiver's marketId and
	 * returns new beans rather than filling this one. A JSONException from any element propagates
	 * to the caller, so a failure yields no partial list.
	 */
	public ArrayList<ProductBean> parse(JSONObject json) throws JSONException {
		JSONArray postArrary = JSONUtils.getJSONArray(json, "modellist");
		// Stays null unless the array has at least one element, so an empty "modellist" makes the
		// method return null rather than an empty list; callers must check for null.
		ArrayList<ProductBean> postList = null;
		if (postArrary.length() > 0) {
			postList = new ArrayList<ProductBean>();
			for (int i = 0; i < postArrary.length(); i++) {
				// Each child is constructed with this instance's marketId, so all products in one
				// result share it.
				ProductBean product = new ProductBean(marketId);
				JSONObject jsonObject = postArrary.getJSONObject(i);
				product.setId(JSONUtils.getString(jsonObject, "id", ""));
				product.setBrandName(JSONUtils.getString(jsonObject, "brand_name", ""));
				product.setName(JSONUtils.getString(jsonObject, "name", ""));
				product.setBrandId(JSONUtils.getString(jsonObject, "brand_id", ""));
				// Keys are mapped, not mirrored: "sale_m_cnt" goes to mounthCount, "sellername" to
				// sellerName, "seller_mobile" to sellerPhone and "spec_sale_price" to specPrice.
				// Renaming only one side breaks the link.
				product.setMounthCount(JSONUtils.getString(jsonObject, "sale_m_cnt", ""));
				product.setGoodCount(JSONUtils.getString(jsonObject, "good_cnt", ""));
				product.setSpecValue(JSONUtils.getString(jsonObject, "spec_value", ""));
				product.setSpecName(JSONUtils.getString(jsonObject, "spec_name", ""));
				product.setSellerId(JSONUtils.getString(jsonObject, "seller_id", ""));
				product.setSellerName(JSONUtils.getString(jsonObject, "sellername", ""));
				product.setSellerNo(JSONUtils.getString(jsonObject, "seller_no", ""));
				product.setSellerPhone(JSONUtils.getString(jsonObject, "seller_mobile", ""));
				product.setOptoption(JSONUtils.getString(jsonObject, "opt_option", ""));
				product.setSpecPrice(JSONUtils.getString(jsonObject, "spec_sale_price", ""));
				product.setCoverPictures(JSONUtils.getString(jsonObject, "cover_pictures", ""));
				product.setPictures(JSONUtils.getString(jsonObject, "pictures", ""));
				product.setMarketId(marketId);
				postList.add(product);
			}
		}
		return postList;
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

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFocusCount() {
		return focusCount;
	}

	public void setFocusCount(String focusCount) {
		this.focusCount = focusCount;
	}

	public String getGoodCount() {
		return goodCount;
	}

	public void setGoodCount(String goodCount) {
		this.goodCount = goodCount;
	}

	public String getMounthCount() {
		return mounthCount;
	}

	public void setMounthCount(String mounthCount) {
		this.mounthCount = mounthCount;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getSpecPrice() {
		return specPrice;
	}

	public void setSpecPrice(String specPrice) {
		this.specPrice = specPrice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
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
	public String getMarketId() {
		return marketId;
	}
	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}
	
}
