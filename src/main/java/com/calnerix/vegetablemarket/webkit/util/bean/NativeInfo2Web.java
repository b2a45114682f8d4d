/*
 * Plain data holder: one private String field per value, each with a getter and setter and no
 * checks or logic, so renaming a field renames the JSON key a page reads.
 */
package com.calnerix.vegetablemarket.webkit.util.bean;

/**
 * The app's state handed to a web page by the JS config call, as JSON made by Gson: the field names
 * are the keys the page reads.
 */
public class NativeInfo2Web {
	/**
	 * Every field is a String that stays null until its setter runs; Gson with its default
	 * settings leaves null fields out, so a page must allow for missing keys.
	 */
	private String userId;
	private String marketId;
	private String marketName;
	private String poiid;
	private String addressId;
	private String location;
	private String address;
	private String daddress;
	private String houseNum;
	private String conginess;
	private String tel;

	public String getUserId() {
		return userId;
	}

	/**
	 * Setters store the value as given, null or empty included.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getPoiid() {
		return poiid;
	}

	public void setPoiid(String poiid) {
		this.poiid = poiid;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDaddress() {
		return daddress;
	}

	public void setDaddress(String daddress) {
		this.daddress = daddress;
	}

	public String getHouseNum() {
		return houseNum;
	}

	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;
	}

	public String getConginess() {
		return conginess;
	}

	public void setConginess(String conginess) {
		this.conginess = conginess;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
