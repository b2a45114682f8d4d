package com.calnerix.vegetablemarket.primary.bean;

/**
 * A county (区县) of a city. An item made from a name alone (such as "全部菜场" or "周边") is a
 * fixed entry of the list with no id.
 */
public class CountryItemByCity {
	private String id;
	private String city_id;
	private String name;
	private String status;

	public CountryItemByCity() {
	}

	public CountryItemByCity(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
