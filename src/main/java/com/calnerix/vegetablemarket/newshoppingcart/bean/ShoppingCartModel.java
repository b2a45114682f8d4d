/*
 * Holds one cart item as a set of strings and supplies a static parser, newParser, that builds one
 * ShoppingCartModel per element of a "model" array. NewShoppingCartBean.parser builds the same
 * objects from its own "all_catShopPings" array with the same keys plus is_can_buy. A field added
 * here therefore has to be set in both parsers to be filled from JSON. newParser returns a list in
 * all cases: empty when the array is absent, and cut short when an element fails to parse.
 */
package com.calnerix.vegetablemarket.newshoppingcart.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are mutable, and setters store values without checks. Nothing is converted to numbers or
 * dates, so any sum or comparison needs parsing by the caller, which must handle values that are
 * empty or not numeric.
 */
public class ShoppingCartModel {
	/**
	 * Every field starts as null and becomes non-null only through a setter, which in the shown
	 * code means through one of the two parsers.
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
	/**
	 * Set only by NewShoppingCartBean.parser. Items from newParser keep this null, so a null check
	 * is needed before comparing it.
	 */
	private String is_can_buy;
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
	/**
	 * The spec_ fields are read from their own keys, independent of the unprefixed price and
	 * stores fields. Nothing in this class chooses between the two sets.
	 */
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
	/**
	 * Returns null for every item built by newParser, since that method never calls the setter.
	 */
	public String getIs_can_buy() {
		return is_can_buy;
	}
	public void setIs_can_buy(String is_can_buy) {
		this.is_can_buy = is_can_buy;
	}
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
	/**
	 * The value is text as read, so a check against it must compare strings, not booleans.
	 */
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
	/**
	 * This id is read from the item's own object. NewShoppingCartBean's ticket also reads an "id"
	 * key, but from the top-level response.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Static, so no instance is needed: it reads the "model" array of json and returns items in
	 * array order. Every field except is_can_buy is read with JSONUtils.getString, with an empty
	 * string passed as the fallback argument.
	 */
	public static List<ShoppingCartModel> newParser(JSONObject json){
		// Created before the try, so every exit path, including the catch, returns this same list
		// and never null.
		List<ShoppingCartModel> listModels = new ArrayList<ShoppingCartModel>();
		try {
			JSONArray jsonArray = JSONUtils.getJSONArray(json, "model");
			// An absent array goes to the else branch, which returns the still empty list.
			if(jsonArray != null){
				for(int i = 0;i<jsonArray.length();i++){
					ShoppingCartModel tt = new ShoppingCartModel();
					// org.json throws JSONException here when the element is not an object. Items
					// already added stay in listModels and the catch returns them. For example,
					// with three elements and index 2 a plain number, the caller gets a list of
					// two items.
					JSONObject a_model = jsonArray.getJSONObject(i);
					// The keys match those used in NewShoppingCartBean.parser one for one, so
					// items from either parser have the same fields filled, apart from is_can_buy.
					tt.setBottom_price(JSONUtils.getString(a_model, "bottom_price", ""));
					tt.setBrand_id(JSONUtils.getString(a_model, "brand_id", ""));
					tt.setBrand_name(JSONUtils.getString(a_model, "brand_name", ""));
					tt.setCatalog_id(JSONUtils.getString(a_model, "catalog_id", ""));
					tt.setCode(JSONUtils.getString(a_model, "code", ""));
					tt.setCombination_flag(JSONUtils.getString(a_model, "combination_flag", ""));
					tt.setCost_price(JSONUtils.getString(a_model, "cost_price", ""));
					tt.setCover_pictures(JSONUtils.getString(a_model, "cover_pictures", ""));
					tt.setCreate_date(JSONUtils.getString(a_model, "create_date", ""));
					tt.setCubage(JSONUtils.getString(a_model, "cubage", ""));
					tt.setGroup_buy_flag(JSONUtils.getString(a_model, "group_buy_flag", ""));
					tt.setId(JSONUtils.getString(a_model, "id", ""));
					tt.setIs_check(JSONUtils.getString(a_model, "is_check", ""));
					tt.setJprice(JSONUtils.getString(a_model, "jprice", ""));
					tt.setLargess_flag(JSONUtils.getString(a_model, "largess_flag", ""));
					tt.setName(JSONUtils.getString(a_model, "name", ""));
					tt.setOpt_option(JSONUtils.getString(a_model, "opt_option", ""));
					tt.setOrder_no(JSONUtils.getString(a_model, "order_no", ""));
					tt.setParticular_intro(JSONUtils.getString(a_model, "particular_intro", ""));
					tt.setPdcount(JSONUtils.getString(a_model, "pdcount", ""));
					tt.setPictures(JSONUtils.getString(a_model, "pictures", ""));
					tt.setPlace(JSONUtils.getString(a_model, "place", ""));
					tt.setProduct_label(JSONUtils.getString(a_model, "product_label", ""));
					tt.setQ(JSONUtils.getString(a_model, "q", ""));
					tt.setSale_price(JSONUtils.getString(a_model, "sale_price", ""));
					tt.setScount(JSONUtils.getString(a_model, "scount", ""));
					tt.setSp_count(JSONUtils.getString(a_model, "sp_count", ""));
					tt.setSpec_bottom_price(JSONUtils.getString(a_model, "spec_bottom_price", ""));
					tt.setSpec_cost_price(JSONUtils.getString(a_model, "spec_cost_price", ""));
					tt.setSpec_name(JSONUtils.getString(a_model, "spec_name", ""));
					tt.setSpec_sale_price(JSONUtils.getString(a_model, "spec_sale_price", ""));
					tt.setSpec_stores(JSONUtils.getString(a_model, "spec_stores", ""));
					tt.setSpec_value(JSONUtils.getString(a_model, "spec_value", ""));
					tt.setStores(JSONUtils.getString(a_model, "stores", ""));
					tt.setSubTitle(JSONUtils.getString(a_model, "subTitle", ""));
					tt.setSupplier_id(JSONUtils.getString(a_model, "supplier_id", ""));
					tt.setUpc_code(JSONUtils.getString(a_model, "upc_code", ""));
					tt.setUpdate_date(JSONUtils.getString(a_model, "update_date", ""));
					// Weight is the last field read. is_can_buy is not read in this loop.
					tt.setWeight(JSONUtils.getString(a_model, "weight", ""));
					// Each item is added only after all its fields are set, so a failure never
					// leaves a half-filled item in the list.
					listModels.add(tt);
				}
				// Both branches return the same list object. The only difference is whether the
				// loop ran.
				return  listModels;
			}else{
				return listModels;
			}
			
		} catch (JSONException e) {
			// The exception is only printed, so a caller cannot tell a list that was cut short
			// from a complete one by the return value alone.
			e.printStackTrace();
			return listModels;
		}
		
	}
}
