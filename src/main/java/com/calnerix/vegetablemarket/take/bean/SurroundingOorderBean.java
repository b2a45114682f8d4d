/*
 * Plain holder for one market entry of the courier's nearby-markets list, with a getter and setter
 * for every field and nothing checked or converted. SurroundingMarketAdapter reads only
 * marketName, address, distanceNum and orderNum to fill a row; the identity, contact, region,
 * position, picture and record fields are not read there.
 */
package com.calnerix.vegetablemarket.take.bean;

/**
 * A market near the courier and how many of its orders can be taken. Every value but distanceNum is
 * kept as the text the server sent.
 */
public class SurroundingOorderBean {
	/**
	 * Each String field is null until set; distanceNum, an int, starts at 0.
	 */
	private String id;
	private String marketName;
	private String address;
	private String contact;
	private String contactTel;
	/**
	 * The region is held as an id and name pair at each of three levels: province, city and
	 * county.
	 */
	private String provinceId;
	private String provinceName;
	private String cityId;
	private String cityName;
	private String countyId;
	private String countyName;
	/**
	 * Coordinates as text; any numeric use must parse them and allow for null or malformed values.
	 */
	private String lat;
	private String lng;
	/**
	 * Whole metres as SurroundingMarketAdapter shows them; if never set, it shows as 距离0米.
	 */
	private int distanceNum;// 距离
	/**
	 * Text joined into the row as is, so a null value reads as 可接null单.
	 */
	private String orderNum;// 可接订单数
	private String hotSearch;
	private String mType;// 菜场类型
	private String pics;
	/**
	 * Text, so comparing values as strings puts "10" before "9"; parse them to order numerically.
	 */
	private String sortNum;
	/**
	 * Record dates and user ids, kept as text with no format checked.
	 */
	private String createDate;
	private String createUserId;
	private String updateDate;
	private String updateUserId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContactTel() {
		return contactTel;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public int getDistanceNum() {
		return distanceNum;
	}

	/**
	 * Stores the value as is; a negative or zero distance is not rejected.
	 */
	public void setDistanceNum(int distanceNum) {
		this.distanceNum = distanceNum;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getHotSearch() {
		return hotSearch;
	}

	public void setHotSearch(String hotSearch) {
		this.hotSearch = hotSearch;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getSortNum() {
		return sortNum;
	}

	public void setSortNum(String sortNum) {
		this.sortNum = sortNum;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdateUserId() {
		return updateUserId;
	}

	/**
	 * Like every setter here, it overwrites the field with no check, null included.
	 */
	public void setUpdateUserId(String updateUserId) {
		this.updateUserId = updateUserId;
	}

}
