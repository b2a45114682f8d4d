/*
 * One product cell for the picture rows: an id passed to the detail screen, a displayed name, and
 * a cover string whose first comma-separated path is shown.
 */
package com.calnerix.vegetablemarket.newhomepage.bean;

//子类信息
public class ChildShoppingBean {
	private String id;
	private String piccover;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPiccover() {
		return piccover;
	}

	public void setPiccover(String piccover) {
		this.piccover = piccover;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
