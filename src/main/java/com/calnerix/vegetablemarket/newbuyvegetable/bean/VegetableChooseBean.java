/*
 * Keeps the current selection state as both list positions and ids for a parent and child catalog,
 * plus the yuihui and sort choices. It has no logic of its own; each setter overwrites one value,
 * and keeping a position in step with its matching id is left to the caller.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.bean;

/**
 * 记录一级或二级目录的position
 */
public class VegetableChooseBean {
	/**
	 * Positions start at -1, which lies outside any valid list index, so a fresh bean reads as
	 * nothing picked at any level.
	 */
	private int parent_position = -1;
	private int child_position = -1;
	private int yuihui_position = -1;
	private int sort_position = -1;
	private String catalog_parent_id = "";
	private String catalog_child_id = "";
	private String sort_id = "";
	private String discount_id = "";
	public int getParent_position() {
		return parent_position;
	}
	public void setParent_position(int parent_position) {
		this.parent_position = parent_position;
	}
	public int getChild_position() {
		return child_position;
	}
	public void setChild_position(int child_position) {
		this.child_position = child_position;
	}
	public String getCatalog_parent_id() {
		return catalog_parent_id;
	}
	public void setCatalog_parent_id(String catalog_parent_id) {
		this.catalog_parent_id = catalog_parent_id;
	}
	public String getCatalog_child_id() {
		return catalog_child_id;
	}
	public void setCatalog_child_id(String catalog_child_id) {
		this.catalog_child_id = catalog_child_id;
	}
	public String getSort_id() {
		return sort_id;
	}
	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}
	public String getDiscount_id() {
		return discount_id;
	}
	public void setDiscount_id(String discount_id) {
		this.discount_id = discount_id;
	}
	public int getYuihui_position() {
		return yuihui_position;
	}
	public void setYuihui_position(int yuihui_position) {
		this.yuihui_position = yuihui_position;
	}
	public int getSort_position() {
		return sort_position;
	}
	public void setSort_position(int sort_position) {
		this.sort_position = sort_position;
	}
	
	/**
	 * Prints the two catalog positions and the four ids; yuihui_position and sort_position are not
	 * included.
	 */
	@Override
	public String toString() {
		return "VegetableChooseBean [parent_position=" + parent_position
				+ ", child_position=" + child_position + ", catalog_parent_id="
				+ catalog_parent_id + ", catalog_child_id=" + catalog_child_id
				+ ", sort_id=" + sort_id + ", discount_id=" + discount_id + "]";
	}
	
}
