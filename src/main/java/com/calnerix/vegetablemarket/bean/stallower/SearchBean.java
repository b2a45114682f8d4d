/*
 * Holds one product record and turns a JSON object into a list of them: the static newParser reads
 * the "model" array and fills one SearchBean per element through forty JSONUtils.getString calls.
 * Each of the forty String fields is read from the key spelled exactly like it, the camel-case
 * subTitle included, and each getter and setter only stores or returns that text. Parsing never
 * throws to the caller; a JSONException ends the loop and whatever was collected before it is
 * returned.
 */
package com.calnerix.vegetablemarket.bean.stallower;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBean {
    /**
     * Adding a field means adding its accessors and a matching getString line in newParser;
     * without that line it stays null on every parsed bean.
     */
    private String bottom_price;
	private String brand_id;
	private String brand_name;
	private String catalog_id;
	private String code;

	private String combination_flag;
	/**
	 * The price fields here and the spec_ price fields below are copied verbatim as text; nothing
	 * in this class parses them as numbers or compares them, so formatting such as "150.00" is
	 * kept as received.
	 */
	private String cost_price;
	private String cover_pictures;
	private String create_date;
	/**
	 * p_count, scount, sp_count and pdcount are four distinct keys; each is read separately and
	 * none is derived from another.
	 */
	private String p_count;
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
	
	private String pictures;
	private String place;
	private String product_label;
	private String q;
	private String sale_price;
	private String scount;
	private String sp_count;
	/**
	 * The spec_-prefixed fields are read from their own keys and never fall back to the unprefixed
	 * ones, so an element lacking spec_sale_price keeps the default even when sale_price is
	 * present.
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
     * Declared apart from the others and its accessors sit among the flag accessors, but newParser
     * reads pdcount like any other key.
     */
    private String pdcount;
    
    /**
     * Accessors do no trimming, conversion or null checks, so a value set to null is returned as
     * null.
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

	public String getP_count() {
		return p_count;
	}

	public void setP_count(String p_count) {
		this.p_count = p_count;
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
	 * Static, unlike the instance parse methods of the neighbouring beans, and it never throws: a
	 * JSONException is caught, printed, and the list built up to that point is returned.
	 */
	public static List<SearchBean> newParser(JSONObject json) {
		List<SearchBean> list = new ArrayList<SearchBean>();
		try {
			JSONArray arry = JSONUtils.getJSONArray(json, "model");
			// When getJSONArray yields null the loop is skipped and an empty list comes back,
			// never null.
			if (arry != null) {
				for (int i = 0; i < arry.length(); i++) {
					SearchBean model = new SearchBean();
					// If element i is not an object getJSONObject throws and the catch below ends
					// parsing, so earlier elements stay in the list and later ones are dropped; a
					// failure at index 2 of 5 returns 2 beans.
					JSONObject temp = arry.getJSONObject(i);


					// Each key is read with an empty-string default argument; keys in the element
					// that have no setter here are ignored.
					model.setBottom_price(JSONUtils.getString(temp,"bottom_price", ""));
					model.setBrand_id(JSONUtils.getString(temp,"brand_id", ""));
					model.setBrand_name(JSONUtils.getString(temp,"brand_name", ""));
					model.setCatalog_id(JSONUtils.getString(temp,"catalog_id", ""));
					model.setCode(JSONUtils.getString(temp,"code", ""));
					model.setCombination_flag(JSONUtils.getString(temp,"combination_flag", ""));
					model.setCost_price(JSONUtils.getString(temp,"cost_price", ""));
					model.setCover_pictures(JSONUtils.getString(temp,"cover_pictures", ""));
					model.setCreate_date(JSONUtils.getString(temp,"create_date", ""));
					model.setP_count(JSONUtils.getString(temp,"p_count", ""));
					model.setCubage(JSONUtils.getString(temp, "cubage", ""));
					model.setGroup_buy_flag(JSONUtils.getString(temp,"group_buy_flag", ""));
					model.setId(JSONUtils.getString(temp, "id", ""));
					model.setIs_check(JSONUtils.getString(temp,"is_check", ""));
					model.setJprice(JSONUtils.getString(temp, "jprice", ""));
					model.setLargess_flag(JSONUtils.getString(temp,"largess_flag", ""));
					model.setName(JSONUtils.getString(temp, "name", ""));
					model.setOpt_option(JSONUtils.getString(temp,"opt_option", ""));

					model.setOrder_no(JSONUtils.getString(temp, "order_no", ""));
					model.setParticular_intro(JSONUtils.getString(temp,"particular_intro",""));
					// Setter order does not matter, since each call writes a separate field and
					// none reads another.
					model.setPdcount(JSONUtils.getString(temp,"pdcount",""));

					model.setPictures(JSONUtils.getString(temp, "pictures", ""));
					model.setPlace(JSONUtils.getString(temp, "place", ""));
					model.setProduct_label(JSONUtils.getString(temp, "product_label", ""));
					// q is copied as a plain key like the rest; newParser does not compare it with
					// anything.
					model.setQ(JSONUtils.getString(temp,"q",""));
					model.setSale_price(JSONUtils.getString(temp,"sale_price",""));
					model.setScount(JSONUtils.getString(temp,"scount",""));
					model.setSp_count(JSONUtils.getString(temp, "sp_count", ""));

					model.setSpec_bottom_price(JSONUtils.getString(temp, "spec_bottom_price", ""));
					model.setSpec_cost_price(JSONUtils.getString(temp, "spec_cost_price", ""));
					model.setSpec_name(JSONUtils.getString(temp,"spec_name", ""));
                    model.setSpec_sale_price(JSONUtils.getString(temp,"spec_sale_price",""));
					model.setSpec_stores(JSONUtils.getString(temp,"spec_stores",""));

					model.setSpec_value(JSONUtils.getString(temp, "spec_value", ""));
					model.setStores(JSONUtils.getString(temp, "stores", ""));
					model.setSubTitle(JSONUtils.getString(temp, "subTitle", ""));
					model.setSupplier_id(JSONUtils.getString(temp, "supplier_id", ""));
					model.setUpc_code(JSONUtils.getString(temp, "upc_code", ""));

					model.setUpdate_date(JSONUtils.getString(temp, "update_date", ""));
					model.setWeight(JSONUtils.getString(temp, "weight", ""));


					// The bean is added only after all forty setters have run, so an exception
					// partway through an element keeps that element out of the list.
					list.add(model);
				}
			}
		} catch (JSONException e) {
			// The exception is only printed, so an empty list can mean either no elements or a
			// response that failed to parse.
			e.printStackTrace();
		}

		return list;
	}
}
