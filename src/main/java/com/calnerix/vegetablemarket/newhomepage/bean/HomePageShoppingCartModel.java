/*
 * Models one product entry for the home page grid, turning each object of a named JSON array into
 * a flat record of strings. Every value, including prices, counts, flags and dates, stays as the
 * raw text read from JSON, with no conversion or checks. The static newParser builds the list by
 * calling one setter per field, and callers then read the values through the getters.
 */
package com.calnerix.vegetablemarket.newhomepage.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页Gridview的变现数据类：主页Gridview为单独一个控件的适配器 注意空值的判断的
 */

public class HomePageShoppingCartModel {
	/**
	 * Each field is filled from the JSON key with the same name, one key per field.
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
	/**
	 * Read from the key subTitle, the only camel-case key the parser uses.
	 */
	private String subTitle;
	private String supplier_id;
	private String upc_code;
	private String update_date;
	private String weight;

 
	/**
	 * The getters and setters below store and return values exactly as given, with no trimming,
	 * null checks or conversion.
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	// ****************************************Gird的JSON解析*****************************//
	public static List<HomePageShoppingCartModel> newParser(JSONObject jsonobj,
			String key) {
		// Reads the array stored under key in jsonobj and builds one model per element, in array
		// order. The list is created before the try, so it can be returned both when the array is
		// absent and when parsing stops early.
		List<HomePageShoppingCartModel> filtrateCarts = new ArrayList<HomePageShoppingCartModel>();
		JSONArray jsonarr;
		try {
			// 获取JSON分类数组
			jsonarr = JSONUtils.getJSONArray(jsonobj, key);
			// A null array gives an empty list rather than null, so callers can iterate over the
			// result without a null check.
			if (jsonarr == null) {
				return filtrateCarts;
			}
			// Each pass creates a fresh model, so no values carry over from one element to the
			// next.
			for (int i = 0; i < jsonarr.length(); i++) {
				HomePageShoppingCartModel filtrateCart = new HomePageShoppingCartModel();
				// getJSONObject throws JSONException when an element is not a JSON object, and the
				// catch below then ends the loop while keeping the models already added. For
				// example, the array [obj, obj, 5, obj] gives a list of two models.
				JSONObject obj = jsonarr.getJSONObject(i);
				// Each field is read by JSONUtils.getString with "" passed as the third argument.
				// The order of the setter calls does not matter, because each one writes only its
				// own field.
				filtrateCart
						.setBottom_price(JSONUtils.getString(obj, "bottom_price", ""));
				filtrateCart
				.setBrand_id(JSONUtils.getString(obj, "brand_id", ""));
				filtrateCart
				.setBrand_name(JSONUtils.getString(obj, "brand_name", ""));
				filtrateCart
						.setCatalog_id(JSONUtils.getString(obj, "catalog_id", ""));
				filtrateCart
						.setCode(JSONUtils.getString(obj, "code", ""));
				filtrateCart
						.setCombination_flag(JSONUtils.getString(obj, "combination_flag", ""));
				filtrateCart
						.setCost_price(JSONUtils.getString(obj, "cost_price", ""));
				filtrateCart
						.setCover_pictures(JSONUtils.getString(obj, "cover_pictures", ""));
				filtrateCart
						.setCreate_date(JSONUtils.getString(obj, "create_date", ""));
				filtrateCart
						.setCubage(JSONUtils.getString(obj, "cubage", ""));
				filtrateCart
						.setGroup_buy_flag(JSONUtils.getString(obj, "group_buy_flag", ""));
				filtrateCart
						.setId(JSONUtils.getString(obj, "id", ""));
				filtrateCart
						.setIs_check(JSONUtils.getString(obj, "is_check", ""));
				filtrateCart
						.setJprice(JSONUtils.getString(obj, "jprice", ""));
				filtrateCart
						.setLargess_flag(JSONUtils.getString(obj, "largess_flag", ""));
				filtrateCart
						.setName(JSONUtils.getString(obj, "name", ""));
				filtrateCart
						.setOpt_option(JSONUtils.getString(obj, "opt_option", ""));
				filtrateCart
						.setOrder_no(JSONUtils.getString(obj, "order_no", ""));
				filtrateCart
						.setParticular_intro(JSONUtils.getString(obj, "particular_intro", ""));
				filtrateCart
						.setPdcount(JSONUtils.getString(obj, "pdcount", ""));
				filtrateCart
						.setPictures(JSONUtils.getString(obj, "pictures", ""));
				filtrateCart
						.setPlace(JSONUtils.getString(obj, "place", ""));
				filtrateCart
						.setProduct_label(JSONUtils.getString(obj, "product_label", ""));
				filtrateCart
						.setQ(JSONUtils.getString(obj, "q", ""));
				filtrateCart
						.setSale_price(JSONUtils.getString(obj, "sale_price", ""));
				filtrateCart
						.setScount(JSONUtils.getString(obj, "scount", ""));
				filtrateCart
						.setSp_count(JSONUtils.getString(obj, "sp_count", ""));
				filtrateCart
						.setSpec_bottom_price(JSONUtils.getString(obj, "spec_bottom_price", ""));
				filtrateCart
						.setSpec_cost_price(JSONUtils.getString(obj, "spec_cost_price", ""));
				filtrateCart
						.setSpec_name(JSONUtils.getString(obj, "spec_name", ""));
				filtrateCart
						.setSpec_sale_price(JSONUtils.getString(obj, "spec_sale_price", ""));
				filtrateCart
						.setSpec_stores(JSONUtils.getString(obj, "spec_stores", ""));
				filtrateCart
						.setSpec_value(JSONUtils.getString(obj, "spec_value", ""));
				filtrateCart
						.setStores(JSONUtils.getString(obj, "stores", ""));
				filtrateCart
						.setSubTitle(JSONUtils.getString(obj, "subTitle", ""));
				filtrateCart
						.setSupplier_id(JSONUtils.getString(obj, "supplier_id", ""));
				filtrateCart
						.setUpc_code(JSONUtils.getString(obj, "upc_code", ""));
				filtrateCart
						.setUpdate_date(JSONUtils.getString(obj, "update_date", ""));
				filtrateCart
						.setWeight(JSONUtils.getString(obj, "weight", ""));
				 
				// The model is added only after all its fields are set, so a failure partway
				// through an element leaves that element out of the list.
				filtrateCarts.add(filtrateCart);
			}
		} catch (JSONException e) {
			// The exception is printed but not rethrown, so the caller receives the models built
			// before the failure, with nothing to show that the list is incomplete.
			e.printStackTrace();
		}
		return filtrateCarts;
	}
}
