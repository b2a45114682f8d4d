/*
 * Plain holder for one village, with its name, address and a numeric position.
 */
package com.calnerix.vegetablemarket.bean;

/**
 * A residential village (小区) near the chosen market, with its position.
 */
public class VillageBean {
	private String village_name;// 小区名
	private String address;
	/**
	 * Unlike SearchAddressBean, the position is held as doubles, which read 0.0 until they are
	 * set.
	 */
	private double lat;
	private double lng;

	public String getVillage_name() {
		return village_name;
	}

	public void setVillage_name(String village_name) {
		this.village_name = village_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

}
