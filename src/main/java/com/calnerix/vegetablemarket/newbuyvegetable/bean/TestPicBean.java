package com.calnerix.vegetablemarket.newbuyvegetable.bean;

/**
 * A product shown as a picture in the buy-vegetable picture pages.
 */
public class TestPicBean {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
