/*
 * Holds one product's details, filled by parse from a JSON object string through
 * JSONUtils.getString. parse writes into the instance it is called on and returns that instance
 * for chaining. Several seller fields take their values from keys whose names differ from the
 * field names. A second group of fields, declared at the end of the class, is never assigned by
 * parse and changes only through its setters.
 */
package com.calnerix.vegetablemarket.bean;

import android.util.Log;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VegetableDetailsBean {

	private String code;// 商品编号
	private String upc_code;
	private String id;// 商品id
	private String name;// 商品名称
	private String order_no;
	/**
	 * carriage_price, catalog_id and cost_price are kept as raw strings; no numeric conversion or
	 * validation happens in this class.
	 */
	private String carriage_price;
	private String catalog_id;

	private String cost_price;
	private String opt_option;
	private String particular_intro;
	private String pictures;
	private String cover_pictures;
	private String seller_id;

	/**
	 * Sale prices, counts and weight are all stored as text, so callers that do arithmetic must
	 * convert them first.
	 */
	private String sale_price;
	private String sale_time;
	private String sale_cnt;
	private String weight;
	/**
	 * sellerName, sellerNo and sellerPhone are read from "seller_names", "seller_no" and
	 * "seller_mobile". A rename on either side must keep this mapping in step.
	 */
	private String sellerName;
	private String sellerNo;
	private String sellerPhone;
	private String spec_name;
	private String spec_sale_price;
	private String good_cnt;
	private String sale_m_cnt;
	

	/**
	 * Parses result into a JSONObject and throws JSONException for text that is not a JSON object.
	 * It then overwrites each field listed below on this instance, so a reused object keeps no
	 * earlier values for these keys. Fields outside that list, such as brand_id or stores, keep
	 * whatever they held before.
	 */
	public VegetableDetailsBean parse(String result) throws JSONException {
		JSONObject o = new JSONObject(result);
		// Logs the whole parsed object under tag "99" before any field is read; this does not
		// affect the result.
		Log.i("99", "===o="+o);
		// Each read here passes "" as the default argument to JSONUtils.getString, except
		// sale_m_cnt further down.
		setCode(JSONUtils.getString(o, "code", ""));
		setUpc_code(JSONUtils.getString(o, "upc_code", ""));
		setId(JSONUtils.getString(o, "id", ""));
		setName(JSONUtils.getString(o, "name", ""));
		setOrder_no(JSONUtils.getString(o, "order_no", ""));
		setCarriage_price(JSONUtils.getString(o, "carriage_price", ""));
		setCatalog_id(JSONUtils.getString(o, "catalog_id", ""));
		setCost_price(JSONUtils.getString(o, "cost_price", ""));

		setOpt_option(JSONUtils.getString(o, "opt_option", ""));
		setParticular_intro(JSONUtils.getString(o, "particular_intro", ""));
		// pictures and cover_pictures are each stored as one raw string, and no splitting into
		// separate images is done here.
		setPictures(JSONUtils.getString(o, "pictures", ""));
		setCover_pictures(JSONUtils.getString(o, "cover_pictures", ""));

		setSeller_id(JSONUtils.getString(o, "seller_id", ""));
		// The key names here differ from the field names being set, unlike the other reads in this
		// method.
		setSellerName(JSONUtils.getString(o, "seller_names", ""));
		setSellerNo(JSONUtils.getString(o, "seller_no", ""));
		setSellerPhone(JSONUtils.getString(o, "seller_mobile", ""));

		setSale_price(JSONUtils.getString(o, "sale_price", ""));
		setSale_time(JSONUtils.getString(o, "sale_time", ""));
		setSale_cnt(JSONUtils.getString(o, "sale_cnt", ""));
		setWeight(JSONUtils.getString(o, "weight", ""));
		setSpec_name(JSONUtils.getString(o, "spec_name", ""));
		setSpec_sale_price(JSONUtils.getString(o, "spec_sale_price", ""));
		setGood_cnt(JSONUtils.getString(o, "good_cnt", ""));
		// sale_m_cnt is the only read whose default argument is "0" rather than "".
		setSale_m_cnt(JSONUtils.getString(o, "sale_m_cnt", "0"));
		
		// Returning this lets a caller create, fill and use the bean in one expression, for
		// example new VegetableDetailsBean().parse(json).getName().
		return this;
	}

	/**
	 * brand_id belongs to the field group declared at the end of the class that parse never
	 * assigns, so this returns null unless setBrand_id was called.
	 */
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

	public String getCarriage_price() {
		return carriage_price;
	}

	public void setCarriage_price(String carriage_price) {
		this.carriage_price = carriage_price;
	}

	/**
	 * Like brand_id, cat_product_base_id, combination_flag, create_date and cubage are set only
	 * through their setters and never by parse.
	 */
	public String getCat_product_base_id() {
		return cat_product_base_id;
	}

	public void setCat_product_base_id(String cat_product_base_id) {
		this.cat_product_base_id = cat_product_base_id;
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

	public String getFocus_cnt() {
		return focus_cnt;
	}

	public void setFocus_cnt(String focus_cnt) {
		this.focus_cnt = focus_cnt;
	}

	public String getGood_cnt() {
		return good_cnt;
	}

	public void setGood_cnt(String good_cnt) {
		this.good_cnt = good_cnt;
	}

	/**
	 * group_buy_flag and largess_flag are held as raw strings with no meaning applied in this
	 * class, and parse leaves both unset.
	 */
	public String getGroup_buy_flag() {
		return group_buy_flag;
	}

	public void setGroup_buy_flag(String group_buy_flag) {
		this.group_buy_flag = group_buy_flag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getProduct_label() {
		return product_label;
	}

	public void setProduct_label(String product_label) {
		this.product_label = product_label;
	}

	public String getSale_cnt() {
		return sale_cnt;
	}

	public void setSale_cnt(String sale_cnt) {
		this.sale_cnt = sale_cnt;
	}

	public String getSale_flag() {
		return sale_flag;
	}

	public void setSale_flag(String sale_flag) {
		this.sale_flag = sale_flag;
	}

	public String getSale_m_cnt() {
		return sale_m_cnt;
	}

	public void setSale_m_cnt(String sale_m_cnt) {
		this.sale_m_cnt = sale_m_cnt;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getSale_time() {
		return sale_time;
	}

	public void setSale_time(String sale_time) {
		this.sale_time = sale_time;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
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

	public String getSpec_value() {
		return spec_value;
	}

	public void setSpec_value(String spec_value) {
		this.spec_value = spec_value;
	}

	/**
	 * stores and supplier_id, like the other end-of-class fields, change only through these
	 * setters.
	 */
	public String getStores() {
		return stores;
	}

	public void setStores(String stores) {
		this.stores = stores;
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
	
	
	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerNo() {
		return sellerNo;
	}

	public void setSellerNo(String sellerNo) {
		this.sellerNo = sellerNo;
	}

	public String getSellerPhone() {
		return sellerPhone;
	}

	public void setSellerPhone(String sellerPhone) {
		this.sellerPhone = sellerPhone;
	}
	/**
	 * These fields are declared after the accessors that use them, which Java allows. parse
	 * assigns none of them, so each stays null until its setter is called.
	 */
	private String brand_id;
	private String brand_name;
	private String cat_product_base_id;
	private String combination_flag;
	private String create_date;
	private String cubage;
	private String focus_cnt;
	private String group_buy_flag;
	private String largess_flag;
	private String product_label;
	private String sale_flag;
	private String spec_value;
	private String stores;
	private String supplier_id;
	private String update_date;
}
