/*
 * Holds three strings, city, home and road, each with a plain getter and setter and no checks.
 */
package com.calnerix.vegetablemarket.take.bean;

public class AddressTakeBean {
	String city,
	home,
	road;
	
	public void setCity(String city) {
		this.city = city;
	}
	public String getCity() {
		return city;
	}
	public void setHome(String home) {
		this.home = home;
	}
	public String getHome() {
		return home;
	}
	public void setRoad(String road) {
		this.road = road;
	}
	public String getRoad() {
		return road;
	}
	
}
