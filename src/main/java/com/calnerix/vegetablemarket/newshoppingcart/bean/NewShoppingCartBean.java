/*
 * Turns one cart response object into a NewShoppingCartBean that holds totals and flags, a list of
 * ShoppingCartModel items and one useTicker. parser reads each scalar with JSONUtils.getString,
 * passing an empty string as the fallback argument. It then builds one ShoppingCartModel per
 * element of the "all_catShopPings" array and finally fills the useTicker from keys on the same
 * top-level object. Every value is stored as the text that was read, and no numeric conversion
 * happens anywhere in the class.
 */
package com.calnerix.vegetablemarket.newshoppingcart.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is mutable strings plus two references. parser does not touch the receiver's fields
 * and returns a new instance, so it can be called on any instance, for example new
 * NewShoppingCartBean().parser(json).
 */
public class NewShoppingCartBean {
	private String all_money;
	private String check_count;
	private String count;
	private String discount;
	private String error_code;
	private String error_msg;
	private String fee;
	private String is_all;
	private String is_fanwei;
	/**
	 * Items appear in array order. parser sets this only after the whole array has been read, so
	 * it stays null when parsing stops early. It is an empty list when no array comes back for the
	 * key.
	 */
	private List<ShoppingCartModel> list;
	private String operation_time;
	private String product_money;
	/**
	 * Not read from a nested object: parser fills it from the top-level keys, so its code, id,
	 * name and type share the object that holds the cart totals.
	 */
	private useTicker useTicker;
	public String getCheck_count() {
		return check_count;
	}
	public void setCheck_count(String check_count) {
		this.check_count = check_count;
	}
	public String getError_msg() {
		return error_msg;
	}
	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
	public String getOperation_time() {
		return operation_time;
	}
	public void setOperation_time(String operation_time) {
		this.operation_time = operation_time;
	}
	public String getProduct_money() {
		return product_money;
	}
	public void setProduct_money(String product_money) {
		this.product_money = product_money;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public useTicker getUseTicker() {
		return useTicker;
	}
	public void setUseTicker(useTicker useTicker) {
		this.useTicker = useTicker;
	}
	public String getError_code() {
		return error_code;
	}
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}
	public List<ShoppingCartModel> getList() {
		return list;
	}
	public void setList(List<ShoppingCartModel> list) {
		this.list = list;
	}
	public String getIs_fanwei() {
		return is_fanwei;
	}
	public void setIs_fanwei(String is_fanwei) {
		this.is_fanwei = is_fanwei;
	}
	
	public String getAll_money() {
		return all_money;
	}
	public void setAll_money(String all_money) {
		this.all_money = all_money;
	}
	
	public String getIs_all() {
		return is_all;
	}
	public void setIs_all(String is_all) {
		this.is_all = is_all;
	}
	/**
	 * The steps run in a fixed order: scalars, then items, then ticket. A JSONException anywhere
	 * stops the sequence, is printed, and the bean is returned with only what was set so far. If
	 * the items step fails, both list and useTicker are still null.
	 */
	public NewShoppingCartBean parser(JSONObject json){
		NewShoppingCartBean bean = new NewShoppingCartBean();
		try {
			// Each value is kept as raw text, and callers must cope with values that are empty or
			// not numeric before doing any arithmetic.
			bean.setCheck_count(JSONUtils.getString(json, "check_count", ""));
			bean.setIs_all(JSONUtils.getString(json, "is_all", ""));
			bean.setAll_money(JSONUtils.getString(json, "all_money", ""));
			bean.setCount(JSONUtils.getString(json, "count", ""));
			bean.setDiscount(JSONUtils.getString(json, "discount", ""));
			bean.setProduct_money(JSONUtils.getString(json, "product_money", ""));
			bean.setError_code(JSONUtils.getString(json, "error_code", ""));
			bean.setError_msg(JSONUtils.getString(json, "error_msg", ""));
			bean.setFee(JSONUtils.getString(json, "fee", ""));
			bean.setIs_fanwei(JSONUtils.getString(json, "is_fanwei", ""));
			// Items collect in a local list that is attached only after the loop, so a failure
			// partway through leaves the bean's list unset.
			List<ShoppingCartModel> listModels = new ArrayList<ShoppingCartModel>();
			JSONArray jsonArray = JSONUtils.getJSONArray(json, "all_catShopPings");
			// When no array comes back, the loop is skipped and the bean still gets an empty list
			// rather than null.
			if(jsonArray != null){
				for(int i = 0;i<jsonArray.length();i++){
					ShoppingCartModel tt = new ShoppingCartModel();
					// org.json's getJSONObject throws JSONException when the element is not an
					// object, and that ends the whole parse. For example, with three elements and
					// index 1 a plain string, item 0 is built but discarded and the bean's list
					// stays null.
					JSONObject a_model = jsonArray.getJSONObject(i);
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
					tt.setWeight(JSONUtils.getString(a_model, "weight", ""));
					// is_can_buy is read per item here, but ShoppingCartModel.newParser does not
					// set it, so only items built by this method carry it.
					tt.setIs_can_buy(JSONUtils.getString(a_model, "is_can_buy", ""));
					listModels.add(tt);
				}
			}
			// This is reached only when every element parsed, so the list is complete or empty,
			// never partial.
			bean.setList(listModels);
			
			// The ticket is built from the top-level object rather than from an item or
			// sub-object, and it is attached only if the item loop finished.
			useTicker ticker = new useTicker();
			ticker.setAmount(JSONUtils.getString(json, "amount", ""));
			ticker.setCode(JSONUtils.getString(json, "code", ""));
			ticker.setCreate_time(JSONUtils.getString(json, "create_time", ""));
			ticker.setDate_begin(JSONUtils.getString(json, "date_begin", ""));
			ticker.setDate_end(JSONUtils.getString(json, "date_end", ""));
			ticker.setDelete_flag(JSONUtils.getString(json, "delete_flag", ""));
			ticker.setFull_amount(JSONUtils.getString(json, "full_amount", ""));
			ticker.setFull_flag(JSONUtils.getString(json, "full_flag", ""));
			ticker.setGet_time(JSONUtils.getString(json, "get_time", ""));
			ticker.setId(JSONUtils.getString(json, "id", ""));
			ticker.setIs_use(JSONUtils.getString(json, "is_use", ""));
			ticker.setName(JSONUtils.getString(json, "name", ""));
			ticker.setOrder_id(JSONUtils.getString(json, "order_id", ""));
			ticker.setPassword(JSONUtils.getString(json, "password", ""));
			ticker.setSal_ticket_group_id(JSONUtils.getString(json, "sal_ticket_group_id", ""));
			ticker.setTicket_id(JSONUtils.getString(json, "ticket_id", ""));
			ticker.setType(JSONUtils.getString(json, "type", ""));
			ticker.setUse_glag(JSONUtils.getString(json, "use_glag", ""));
			ticker.setUse_time(JSONUtils.getString(json, "use_time", ""));
			ticker.setUser_id(JSONUtils.getString(json, "user_id", ""));
			bean.setUseTicker(ticker);
		} catch (JSONException e) {
			// The exception is only printed, and the caller gets the partly filled bean with no
			// signal that parsing failed.
			e.printStackTrace();
		}
		// Returns a non-null bean even when a JSONException cuts the parse short.
		return bean;
		
	}
	
}
