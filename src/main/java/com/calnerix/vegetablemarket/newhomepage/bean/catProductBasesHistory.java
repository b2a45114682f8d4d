/*
 * Converts each object of a "catProductBases" JSON array into a flat bean of thirty-nine String
 * fields, one per key, with plain getters and setters. newParser is the only code here that fills
 * instances: it builds a fresh list, copies every key into the same-named field through its
 * setter, and appends the bean once all fields are set. No value is converted or checked, so
 * prices, counts, flags and dates reach callers as raw text. A null array gives an empty list, and
 * a JSON error gives a list cut short, instead of an exception reaching the caller.
 */
package com.calnerix.vegetablemarket.newhomepage.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances share no state; newParser creates a separate object for every array element.
 */
public class catProductBasesHistory {
	
    /**
     * Every field is a String holding the raw text of the key with the same name; price, count,
     * weight and date values are not parsed here, so callers must convert them and cope with the
     * "" fallback that newParser passes when reading each key.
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
    /**
     * id is stored as text like the rest and is never used for lookup or de-duplication in this
     * class, so two elements with the same id become two separate beans.
     */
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
    /**
     * q is filled from the key "q" in newParser and is otherwise untouched in this class.
     */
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
    /**
     * subTitle is the only camelCase field, and newParser reads it with the key "subTitle" spelled
     * the same way, so a key written differently would not reach this field.
     */
    private String subTitle;
    private String supplier_id;
    private String upc_code;
    private String update_date;
    private String weight;
	/**
	 * All accessors below only read or replace the stored reference; none trims, validates or
	 * converts, so setting null or "" is kept as given.
	 */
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
	/**
	 * The id accessors come last in the class, but newParser sets id in the middle of its run, in
	 * the same order as the keys.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Builds a new list from the "catProductBases" array of jsonObject; unlike
	 * TaShoppingCart.parser it takes no caller list, so each call returns its own independent
	 * result.
	 */
	public static List<catProductBasesHistory> newParser(JSONObject jsonObject){
		// Created before the try block so it can be returned in every outcome: filled, empty, or
		// cut short by an exception.
		List<catProductBasesHistory> list=new ArrayList<catProductBasesHistory>();
		try {
			JSONArray jsonArray=JSONUtils.getJSONArray(jsonObject, "catProductBases");
			// If JSONUtils.getJSONArray gives null, the loop is skipped and the empty list is
			// returned rather than throwing a NullPointerException.
			if (jsonArray!=null) {
				// Walks elements in array order, so the returned list keeps the server's ordering,
				// with index i of the array at index i of the list.
				for (int i = 0; i < jsonArray.length(); i++) {
					// The bean is created before the element is read, so if getJSONObject throws
					// for a non-object element, this bean is dropped and never added.
					catProductBasesHistory model=new catProductBasesHistory();
					JSONObject jsonObject2=jsonArray.getJSONObject(i);
					// Each key is copied into the field of the same name with "" as the fallback
					// argument; the thirty-nine setter calls cover every field once, in
					// alphabetical key order.
					model.setBottom_price(JSONUtils.getString(jsonObject2, "bottom_price", ""));
					model.setBrand_id(JSONUtils.getString(jsonObject2, "brand_id", ""));
					model.setBrand_name(JSONUtils.getString(jsonObject2, "brand_name", ""));
					model.setCatalog_id(JSONUtils.getString(jsonObject2, "catalog_id", ""));
					model.setCode(JSONUtils.getString(jsonObject2, "code", ""));
					model.setCombination_flag(JSONUtils.getString(jsonObject2, "combination_flag", ""));
					model.setCost_price(JSONUtils.getString(jsonObject2, "cost_price", ""));
					model.setCover_pictures(JSONUtils.getString(jsonObject2, "cover_pictures", ""));
					model.setCreate_date(JSONUtils.getString(jsonObject2, "create_date", ""));
					model.setCubage(JSONUtils.getString(jsonObject2, "cubage", ""));
					model.setGroup_buy_flag(JSONUtils.getString(jsonObject2, "group_buy_flag", ""));
					model.setId(JSONUtils.getString(jsonObject2, "id", ""));
					model.setIs_check(JSONUtils.getString(jsonObject2, "is_check", ""));
					model.setJprice(JSONUtils.getString(jsonObject2, "jprice", ""));
					model.setLargess_flag(JSONUtils.getString(jsonObject2, "largess_flag", ""));
					model.setName(JSONUtils.getString(jsonObject2, "name", ""));
					model.setOpt_option(JSONUtils.getString(jsonObject2, "opt_option", ""));
					model.setOrder_no(JSONUtils.getString(jsonObject2, "order_no", ""));
					model.setParticular_intro(JSONUtils.getString(jsonObject2, "particular_intro", ""));
					model.setPdcount(JSONUtils.getString(jsonObject2, "pdcount", ""));
					model.setPictures(JSONUtils.getString(jsonObject2, "pictures", ""));
					model.setPlace(JSONUtils.getString(jsonObject2, "place", ""));
					model.setProduct_label(JSONUtils.getString(jsonObject2, "product_label", ""));
					model.setQ(JSONUtils.getString(jsonObject2, "q", ""));
					model.setSale_price(JSONUtils.getString(jsonObject2, "sale_price", ""));
					model.setScount(JSONUtils.getString(jsonObject2, "scount", ""));
					model.setSp_count(JSONUtils.getString(jsonObject2, "sp_count", ""));
					model.setSpec_bottom_price(JSONUtils.getString(jsonObject2, "spec_bottom_price", ""));
					model.setSpec_cost_price(JSONUtils.getString(jsonObject2, "spec_cost_price", ""));
					model.setSpec_name(JSONUtils.getString(jsonObject2, "spec_name", ""));
					model.setSpec_sale_price(JSONUtils.getString(jsonObject2, "spec_sale_price", ""));
					model.setSpec_stores(JSONUtils.getString(jsonObject2, "spec_stores", ""));
					model.setSpec_value(JSONUtils.getString(jsonObject2, "spec_value", ""));
					model.setStores(JSONUtils.getString(jsonObject2, "stores", ""));
					model.setSubTitle(JSONUtils.getString(jsonObject2, "subTitle", ""));
					model.setSupplier_id(JSONUtils.getString(jsonObject2, "supplier_id", ""));
					model.setUpc_code(JSONUtils.getString(jsonObject2, "upc_code", ""));
					model.setUpdate_date(JSONUtils.getString(jsonObject2, "update_date", ""));
					model.setWeight(JSONUtils.getString(jsonObject2, "weight", ""));
					// Added only after all thirty-nine setters run, so every bean in the list is
					// fully populated.
					list.add(model);
				}
			}
		} catch (JSONException e) {
			// The first JSONException stops the loop; beans added for earlier elements remain in
			// the list, and the trace is printed instead of being passed on.
			e.printStackTrace();
		}
		// Never null: callers always get a list, possibly empty, without needing to catch
		// JSONException.
		return list;
	}
}
