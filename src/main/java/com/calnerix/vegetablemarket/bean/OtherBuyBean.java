/*
 * Turns a JSON response into a list of flat product records. newParser reads the "model" array
 * from the given object and, for each element, creates one OtherBuyBean whose string fields are
 * filled through JSONUtils.getString using the JSON key of the same name. The rest of the class is
 * plain get/set pairs with no checks, so any field can be reassigned, or set to null, after
 * parsing. newParser keeps no state between calls and instances share nothing, so it can be called
 * again on each new response.
 */
package com.calnerix.vegetablemarket.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One flat record that holds every value as a String, including prices, counts, flags and dates,
 * so callers must convert the text themselves before doing arithmetic or comparisons.
 */
public class OtherBuyBean {
	/**
	 * Each field name below matches, letter for letter, the JSON key newParser reads for it.
	 * subTitle is the only camel-case key. Renaming a field here does not change parsing, but
	 * renaming a key string in newParser does.
	 */
	private String bottom_price;
	private String brand_id;
	private String brand_name;
	private String catalog_id;
	private String code;
	private String combination_flag;
	private String cost_price;
	private String cover_pictures;
	private String create_date;
	private String cubage;
	private String group_buy_flag;
	private String id;
	private String is_check;
	private String jprice;
	private String largess_flag;
	private String name;
	private String opt_option;
	private String order_no;
	private String particular_intro;
	private String pdcount;
	private String pictures;
	private String place;
	private String product_label;
	private String q;
	private String sale_price;
	private String scount;
	private String sp_count;
	private String spec_bottom_price;
	private String spec_cost_price;
	private String spec_name;
	private String spec_sale_price;
	private String spec_stores;
	private String spec_value;
	private String stores;
	private String subTitle;
	private String supplier_id;
	private String upc_code;
	private String update_date;
	private String weight;
	public String getBottom_price() {
		return bottom_price;
	}
	public void setBottom_price(String bottom_price) {
		this.bottom_price = bottom_price;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
	public String getCatalog_id() {
		return catalog_id;
	}
	public void setCatalog_id(String catalog_id) {
		this.catalog_id = catalog_id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCombination_flag() {
		return combination_flag;
	}
	public void setCombination_flag(String combination_flag) {
		this.combination_flag = combination_flag;
	}
	public String getCost_price() {
		return cost_price;
	}
	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}
	public String getCover_pictures() {
		return cover_pictures;
	}
	public void setCover_pictures(String cover_pictures) {
		this.cover_pictures = cover_pictures;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getCubage() {
		return cubage;
	}
	public void setCubage(String cubage) {
		this.cubage = cubage;
	}
	public String getGroup_buy_flag() {
		return group_buy_flag;
	}
	public void setGroup_buy_flag(String group_buy_flag) {
		this.group_buy_flag = group_buy_flag;
	}
	public String getPdcount() {
		return pdcount;
	}
	public void setPdcount(String pdcount) {
		this.pdcount = pdcount;
	}
	public String getIs_check() {
		return is_check;
	}
	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}
	public String getJprice() {
		return jprice;
	}
	public void setJprice(String jprice) {
		this.jprice = jprice;
	}
	public String getLargess_flag() {
		return largess_flag;
	}
	public void setLargess_flag(String largess_flag) {
		this.largess_flag = largess_flag;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOpt_option() {
		return opt_option;
	}
	public void setOpt_option(String opt_option) {
		this.opt_option = opt_option;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getParticular_intro() {
		return particular_intro;
	}
	public void setParticular_intro(String particular_intro) {
		this.particular_intro = particular_intro;
	}
	public String getPictures() {
		return pictures;
	}
	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getProduct_label() {
		return product_label;
	}
	public void setProduct_label(String product_label) {
		this.product_label = product_label;
	}
	public String getQ() {
		return q;
	}
	public void setQ(String q) {
		this.q = q;
	}
	public String getSale_price() {
		return sale_price;
	}
	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}
	public String getScount() {
		return scount;
	}
	public void setScount(String scount) {
		this.scount = scount;
	}
	public String getSp_count() {
		return sp_count;
	}
	public void setSp_count(String sp_count) {
		this.sp_count = sp_count;
	}
	public String getSpec_bottom_price() {
		return spec_bottom_price;
	}
	public void setSpec_bottom_price(String spec_bottom_price) {
		this.spec_bottom_price = spec_bottom_price;
	}
	public String getSpec_cost_price() {
		return spec_cost_price;
	}
	public void setSpec_cost_price(String spec_cost_price) {
		this.spec_cost_price = spec_cost_price;
	}
	public String getSpec_name() {
		return spec_name;
	}
	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}
	public String getSpec_sale_price() {
		return spec_sale_price;
	}
	public void setSpec_sale_price(String spec_sale_price) {
		this.spec_sale_price = spec_sale_price;
	}
	public String getSpec_stores() {
		return spec_stores;
	}
	public void setSpec_stores(String spec_stores) {
		this.spec_stores = spec_stores;
	}
	public String getSpec_value() {
		return spec_value;
	}
	public void setSpec_value(String spec_value) {
		this.spec_value = spec_value;
	}
	public String getStores() {
		return stores;
	}
	public void setStores(String stores) {
		this.stores = stores;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public String getSupplier_id() {
		return supplier_id;
	}
	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}
	public String getUpc_code() {
		return upc_code;
	}
	public void setUpc_code(String upc_code) {
		this.upc_code = upc_code;
	}
	public String getUpdate_date() {
		return update_date;
	}
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Builds the list for a whole response and never returns null. A null "model" array gives an
	 * empty list, and a JSONException gives back the beans already added before the failure.
	 */
	public static List<OtherBuyBean> newParser(JSONObject jsonObject) {
		// Created before the try so that every exit path, the catch included, returns this same
		// list object.
		List<OtherBuyBean> marketlist=new ArrayList<OtherBuyBean>();
		try {
			JSONArray jsonArray=JSONUtils.getJSONArray(jsonObject, "model");
			// Covers a response for which getJSONArray returns null; the loop is skipped and the
			// empty list is returned.
			if(jsonArray!=null){
				// Elements are read in array order, so the returned list keeps the order of the
				// response; an array of three objects at indexes 0, 1 and 2 produces three beans
				// in that order.
				for (int i = 0; i < jsonArray.length(); i++) {
					OtherBuyBean otherBuyBean=new OtherBuyBean();
					// getJSONObject throws JSONException when the element at i is not a JSON
					// object, which jumps to the catch and ends the loop. For example, if index 1
					// of a three-element array is a plain number, the caller gets back one bean.
					JSONObject object=jsonArray.getJSONObject(i);
					// Every field uses the same call with the same third argument, so an absent
					// key is handled the same way for all 39 fields, by JSONUtils rather than by
					// this class.
					otherBuyBean.setBottom_price(JSONUtils.getString(object, "bottom_price", ""));
					otherBuyBean.setBrand_id(JSONUtils.getString(object, "brand_id", ""));
					otherBuyBean.setBrand_name(JSONUtils.getString(object, "brand_name", ""));
					otherBuyBean.setCatalog_id(JSONUtils.getString(object, "catalog_id", ""));
					otherBuyBean.setCode(JSONUtils.getString(object, "code", ""));
					otherBuyBean.setCombination_flag(JSONUtils.getString(object, "combination_flag", ""));
					otherBuyBean.setCost_price(JSONUtils.getString(object, "cost_price", ""));
					otherBuyBean.setCover_pictures(JSONUtils.getString(object, "cover_pictures", ""));
					otherBuyBean.setCreate_date(JSONUtils.getString(object, "create_date", ""));
					otherBuyBean.setCubage(JSONUtils.getString(object, "cubage", ""));
					otherBuyBean.setGroup_buy_flag(JSONUtils.getString(object, "group_buy_flag", ""));
					// The order of these setter calls does not matter, because each call writes
					// only its own field.
					otherBuyBean.setId(JSONUtils.getString(object, "id", ""));
					otherBuyBean.setIs_check(JSONUtils.getString(object, "is_check", ""));
					otherBuyBean.setJprice(JSONUtils.getString(object, "jprice", ""));
					otherBuyBean.setLargess_flag(JSONUtils.getString(object, "largess_flag", ""));
					otherBuyBean.setName(JSONUtils.getString(object, "name", ""));
					otherBuyBean.setOpt_option(JSONUtils.getString(object, "opt_option", ""));
					otherBuyBean.setOrder_no(JSONUtils.getString(object, "order_no", ""));
					otherBuyBean.setParticular_intro(JSONUtils.getString(object, "particular_intro", ""));
					otherBuyBean.setPdcount(JSONUtils.getString(object, "pdcount", ""));
					otherBuyBean.setPictures(JSONUtils.getString(object, "pictures", ""));
					otherBuyBean.setPlace(JSONUtils.getString(object, "place", ""));
					otherBuyBean.setProduct_label(JSONUtils.getString(object, "product_label", ""));
					otherBuyBean.setQ(JSONUtils.getString(object, "q", ""));
					otherBuyBean.setSale_price(JSONUtils.getString(object, "sale_price", ""));
					otherBuyBean.setScount(JSONUtils.getString(object, "scount", ""));
					otherBuyBean.setSp_count(JSONUtils.getString(object, "sp_count", ""));
					otherBuyBean.setSpec_bottom_price(JSONUtils.getString(object, "spec_bottom_price", ""));
					otherBuyBean.setSpec_cost_price(JSONUtils.getString(object, "spec_cost_price", ""));
					otherBuyBean.setSpec_name(JSONUtils.getString(object, "spec_name", ""));
					otherBuyBean.setSpec_sale_price(JSONUtils.getString(object, "spec_sale_price", ""));
					otherBuyBean.setSpec_stores(JSONUtils.getString(object, "spec_stores", ""));
					otherBuyBean.setSpec_value(JSONUtils.getString(object, "spec_value", ""));
					otherBuyBean.setStores(JSONUtils.getString(object, "stores", ""));
					// The key here is "subTitle" in camel case, unlike the underscore keys around
					// it; the JSON must use exactly this spelling for the value to be found.
					otherBuyBean.setSubTitle(JSONUtils.getString(object, "subTitle", ""));
					otherBuyBean.setSupplier_id(JSONUtils.getString(object, "supplier_id", ""));
					otherBuyBean.setUpc_code(JSONUtils.getString(object, "upc_code", ""));
					otherBuyBean.setUpdate_date(JSONUtils.getString(object, "update_date", ""));
					otherBuyBean.setWeight(JSONUtils.getString(object, "weight", ""));
					// The bean is added only after all 39 setters have run. A JSONException
					// partway through an element therefore leaves that element out instead of
					// adding it half-filled.
					marketlist.add(otherBuyBean);
				}
				// Both branches return the same list. The catch path falls through to the final
				// return, so the result is always that one list, however the method exits.
				return marketlist;
			}else{
				return marketlist;
			}
		} catch (JSONException e) {
			// The exception is only printed, not rethrown, so the return value alone does not show
			// whether the list is partial or complete.
			e.printStackTrace();
		}
		// Reached only after the catch, and returns whatever was parsed up to the failure.
		return marketlist;
	}
	
}
