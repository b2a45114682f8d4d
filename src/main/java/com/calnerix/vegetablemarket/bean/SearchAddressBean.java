/*
 * Plain holder for one address search hit, with no logic of its own. Every field is a String with
 * a matching getter and setter, nothing is checked or converted, and each field stays null until
 * its setter is called.
 */
package com.calnerix.vegetablemarket.bean;

/**
 * One village found by the address search, with the province, city and county it lies in.
 */
public class SearchAddressBean {
	/**
	 * The place comes as id and name pairs for province, city, county and village, and each pair
	 * is set on its own, so nothing keeps an id and its name in step.
	 */
	private String provinceId;
	private String provinceName;
	private String cityId;
	private String cityName;
	private String countyId;
	private String countyName;
	private String villageId;
	private String villageName;
	/**
	 * Kept as given, with no joining of the province, city, county and village names.
	 */
	private String address;
	/**
	 * Latitude and longitude are kept as text, unlike the doubles in VillageBean, so a caller that
	 * needs numbers must parse them and cope with empty or bad text.
	 */
	private String lat;
	private String lng;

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

}
