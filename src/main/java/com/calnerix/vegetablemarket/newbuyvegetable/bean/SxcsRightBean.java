/*
 * Holds one catalog entry decoded from a JSON array, keeping most fields as raw strings and two as
 * ints. catalogsParse is the entry point: it walks the array in index order, copies each known key
 * of each element into a new bean through JSONUtils, and returns the beans in a list whose order
 * matches the array. The childFlag field is not read from JSON; it stays false until setChildFlag
 * is called, so callers can use it as their own per-entry marker. Getters and setters do no
 * checks, so any value can be stored.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SxcsRightBean {
	private String child;
	private String children;
	private String code;
	private String id;
	/**
	 * The is_* values are kept as the text the JSON gives, with no conversion to boolean, so
	 * callers compare strings.
	 */
	private String is_hot;
	private String is_recd;
	private String is_top;
	private String is_used;
	private String jump_url;
	public String getJump_url() {
		return jump_url;
	}
	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}
	private String label_group;
	private String logo;
	private String name;
	/**
	 * order_no and product_type_count are the only numeric fields; catalogsParse reads them with
	 * JSONUtils.getInt and 0 as the third argument.
	 */
	private int order_no;
	private String parent_id;
	private int product_type_count;
	private String tpl_add;
	/**
	 * Not filled by catalogsParse and not printed by toString; a new bean starts with false.
	 */
	private boolean childFlag;
	
	public boolean isChildFlag() {
		return childFlag;
	}
	public void setChildFlag(boolean childFlag) {
		this.childFlag = childFlag;
	}
	public String getChild() {
		return child;
	}
	public void setChild(String child) {
		this.child = child;
	}
	public String getChildren() {
		return children;
	}
	public void setChildren(String children) {
		this.children = children;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIs_hot() {
		return is_hot;
	}
	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}
	public String getIs_recd() {
		return is_recd;
	}
	public void setIs_recd(String is_recd) {
		this.is_recd = is_recd;
	}
	public String getIs_top() {
		return is_top;
	}
	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}
	public String getIs_used() {
		return is_used;
	}
	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}
	public String getLabel_group() {
		return label_group;
	}
	public void setLabel_group(String label_group) {
		this.label_group = label_group;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getOrder_no() {
		return order_no;
	}
	public void setOrder_no(int order_no) {
		this.order_no = order_no;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public int getProduct_type_count() {
		return product_type_count;
	}
	public void setProduct_type_count(int product_type_count) {
		this.product_type_count = product_type_count;
	}
	public String getTpl_add() {
		return tpl_add;
	}
	public void setTpl_add(String tpl_add) {
		this.tpl_add = tpl_add;
	}
	
	@Override
	public String toString() {
		return "SxcsLeftBean [child=" + child + ", children=" + children
				+ ", code=" + code + ", id=" + id + ", is_hot=" + is_hot
				+ ", is_recd=" + is_recd + ", is_top=" + is_top + ", is_used="
				+ is_used + ", label_group=" + label_group + ", logo=" + logo
				+ ", name=" + name + ", order_no=" + order_no + ", parent_id="
				+ parent_id + ", product_type_count=" + product_type_count
				+ ", tpl_add=" + tpl_add + "]";
	}
	/**
	 * Builds one bean per array element, in index order; an empty array gives an empty list.
	 * getJSONObject throws JSONException if an element is not an object, which ends parsing and
	 * discards the beans built so far.
	 */
	public static List<SxcsRightBean> catalogsParse(JSONArray jsonArray) throws JSONException{
		List<SxcsRightBean> list = new ArrayList<SxcsRightBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			SxcsRightBean srrb = new SxcsRightBean();
			// String keys are read with "" as the third argument to JSONUtils.getString; each call
			// fetches element i from the array again.
			srrb.setChild(JSONUtils.getString(jsonArray.getJSONObject(i), "child", ""));
			srrb.setChildren(JSONUtils.getString(jsonArray.getJSONObject(i), "children", ""));
			srrb.setCode(JSONUtils.getString(jsonArray.getJSONObject(i), "code", ""));
			srrb.setId(JSONUtils.getString(jsonArray.getJSONObject(i), "id", ""));
			srrb.setIs_hot(JSONUtils.getString(jsonArray.getJSONObject(i), "is_hot", ""));
			srrb.setIs_recd(JSONUtils.getString(jsonArray.getJSONObject(i), "is_recd", ""));
			srrb.setIs_top(JSONUtils.getString(jsonArray.getJSONObject(i), "is_top", ""));
			srrb.setIs_used(JSONUtils.getString(jsonArray.getJSONObject(i), "is_used", ""));
			srrb.setJump_url(JSONUtils.getString(jsonArray.getJSONObject(i), "jump_url", ""));
			srrb.setLabel_group(JSONUtils.getString(jsonArray.getJSONObject(i), "label_group", ""));
			srrb.setLogo(JSONUtils.getString(jsonArray.getJSONObject(i), "logo", ""));
			srrb.setName(JSONUtils.getString(jsonArray.getJSONObject(i), "name", ""));
			srrb.setOrder_no(JSONUtils.getInt(jsonArray.getJSONObject(i), "order_no", 0));
			srrb.setParent_id(JSONUtils.getString(jsonArray.getJSONObject(i), "parent_id", ""));
			srrb.setProduct_type_count(JSONUtils.getInt(jsonArray.getJSONObject(i), "product_type_count", 0));
			srrb.setTpl_add(JSONUtils.getString(jsonArray.getJSONObject(i), "tpl_add", ""));
			list.add(srrb);
		}
		
		return list;
	}
	
}
