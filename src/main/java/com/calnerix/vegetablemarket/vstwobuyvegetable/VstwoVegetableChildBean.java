/*
 * Holds one product row of the buy-vegetable list as plain strings, filled from JSON by
 * VstwoVegetableParentBean.parseToList. The adapter reads it to draw a child row and rewrites
 * p_count after each successful cart change.
 */
package com.calnerix.vegetablemarket.vstwobuyvegetable;

public class VstwoVegetableChildBean {
	private String id;
	private String cover_pictures;
	private String name;
	private String spec_name;
	private String jprice;
	private String scount;
	/**
	 * Cart quantity for this product. The adapter hides the quantity and minus button when it is
	 * null, empty or "0", and sets it to null after a delete.
	 */
	private String p_count;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCover_pictures() {
		return cover_pictures;
	}
	public void setCover_pictures(String cover_pictures) {
		this.cover_pictures = cover_pictures;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSpec_name() {
		return spec_name;
	}
	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}
	public String getJprice() {
		return jprice;
	}
	public void setJprice(String jprice) {
		this.jprice = jprice;
	}
	
	public String getScount() {
		return scount;
	}
	public void setScount(String scount) {
		this.scount = scount;
	}
	public String getP_count() {
		return p_count;
	}
	public void setP_count(String p_count) {
		this.p_count = p_count;
	}
	@Override
	public String toString() {
		return "VstwoVegetableChildBean [id=" + id + ", cover_pictures=" + cover_pictures + ", name=" + name
				+ ", spec_name=" + spec_name + ", jprice=" + jprice + ", scount=" + scount + ", p_count=" + p_count
				+ "]";
	}
	
}
