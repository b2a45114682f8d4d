/*
 * Maps one server address object onto plain string fields. parse reads each key from a JSONObject
 * through JSONUtils.getString and stores it with the setters. Because it returns this, a caller
 * can write new AddressBean().parse(text). Everything else is accessors, so a bean built by hand
 * starts with every field null until it is parsed or set.
 */
package com.calnerix.vegetablemarket.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A delivery address of the user: the consignee, the province to village it lies in, the house
 * number and the position. Every value is kept as the text the server sent.
 */
public class AddressBean {
	/**
	 * This is the address's own id. userId is filled from the separate "user_id" key.
	 */
	private String id;
	private String userId;
	private String name;// 收货人
	private String consignee;
	private String mobile;
	private String provinceId;
	private String provinceName;
	private String cityId;
	private String city;
	private String countyId;
	private String countyName;
	private String villageId;
	private String villageName;
	private String address;// 门牌号
	private String pcc;// 省市区拼成的地址
	/**
	 * The coordinates stay text, so a caller needing numbers must parse them and handle the empty
	 * string a missing key gives.
	 */
	private String lat;
	private String lng;
	private String flag;// 1为默认地址

	/**
	 * Reads one address object (such as an order's "orderAddressEntity") into this bean and
	 * returns it. Missing keys become empty strings.
	 */
	public AddressBean parse(String result) throws JSONException {
		// The JSONException for text that is not a JSON object is thrown here, before any setter
		// runs, so a failed parse leaves the bean's earlier values unchanged.
		JSONObject object = new JSONObject(result);
		setId(JSONUtils.getString(object, "id", ""));
		setUserId(JSONUtils.getString(object, "user_id", ""));
		// name and consignee both come from the "consignee" key, so after parse they hold the same
		// text. Changing one later does not change the other.
		setName(JSONUtils.getString(object, "consignee", ""));
		setConsignee(JSONUtils.getString(object, "consignee", ""));
		setMobile(JSONUtils.getString(object, "mobile", ""));
		setProvinceId(JSONUtils.getString(object, "province_id", ""));
		setProvinceName(JSONUtils.getString(object, "province_name", ""));
		setCityId(JSONUtils.getString(object, "city_id", ""));
		// The server key is "city_name" but the field is city, while province and county keep
		// their "_name" form.
		setCity(JSONUtils.getString(object, "city_name", ""));
		setCountyId(JSONUtils.getString(object, "county_id", ""));
		setCountyName(JSONUtils.getString(object, "county_name", ""));
		setVillageId(JSONUtils.getString(object, "village_id", ""));
		setVillageName(JSONUtils.getString(object, "village_name", ""));
		// The house-number part and the pcc text are read separately, so showing a full address
		// means putting the two together.
		setAddress(JSONUtils.getString(object, "address", ""));
		setPcc(JSONUtils.getString(object, "pcc", ""));
		setLat(JSONUtils.getString(object, "lat", ""));
		setLng(JSONUtils.getString(object, "lng", ""));
		// The server key "default_flag" is stored in flag. Compare it with the text "1"; a missing
		// key leaves the empty string.
		setFlag(JSONUtils.getString(object, "default_flag", ""));
		return this;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getVillageId() {
		return villageId;
	}

	public void setVillageId(String villageId) {
		this.villageId = villageId;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPcc() {
		return pcc;
	}

	public void setPcc(String pcc) {
		this.pcc = pcc;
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

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
