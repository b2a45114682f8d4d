/*
 * Plain holder for one place's strings from the map search, filled by callers through the setters
 * and read back through the getters. Nothing is parsed or checked here, so any field not set stays
 * null.
 */
package com.calnerix.vegetablemarket.bean;

/**
 * A place (POI) from the map search, as the map service sent it. poi_project holds the whole raw
 * POI object as a one-element JSON array text.
 */
public class PoiBean {
	private String id;
	private String name;
	private String address;
	/**
	 * The position is one text value, unlike MarketBean, which keeps lat and lon apart.
	 */
	private String location;
	/**
	 * The distance is text, so ordering places by distance needs numeric parsing, and an unset
	 * value is null.
	 */
	private String distance;
	private String tel;
	private String type;
	private String typecode;
	private String pname;// 省
	private String cityname;// 市
	private String adname;// 区
	/**
	 * App has a poi_project string with its own setter, so this raw text can be stored app-wide
	 * unchanged.
	 */
	private String poi_project;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypecode() {
		return typecode;
	}

	public void setTypecode(String typecode) {
		this.typecode = typecode;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getAdname() {
		return adname;
	}

	public void setAdname(String adname) {
		this.adname = adname;
	}

	public String getPoi_project() {
		return poi_project;
	}

	public void setPoi_project(String poi_project) {
		this.poi_project = poi_project;
	}

}
