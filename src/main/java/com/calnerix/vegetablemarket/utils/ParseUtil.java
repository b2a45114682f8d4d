/*
 * Turns server JSON responses into the app's bean types: product detail, default coupon, shopping
 * cart, other-buyers list and product evaluations. Every field is read through JSONUtils.getString
 * with an empty-string default. Arrays come through JSONUtils.getJSONArray, and the code treats a
 * null result as an absent array. The methods differ in how they fail: parse, getDefaultCoupon and
 * parseProductEvaluates can return null and pass JSONException to the caller, while parser and
 * newParser catch it and return whatever they had built so far.
 */
package com.calnerix.vegetablemarket.utils;

import android.text.TextUtils;
import android.util.Log;

import com.calnerix.vegetablemarket.bean.NewVegetableDetailBean;
import com.calnerix.vegetablemarket.bean.OtherBuyBean;
import com.calnerix.vegetablemarket.bean.ProductDetailEvaluateBean;
import com.calnerix.vegetablemarket.newshoppingcart.bean.NewShoppingCartBean;
import com.calnerix.vegetablemarket.newshoppingcart.bean.ShoppingCartModel;
import com.calnerix.vegetablemarket.newshoppingcart.bean.useTicker;
import com.calnerix.vegetablemarket.shoppingcart.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {
	/**
	 * Log tag used by the trace output in getDefaultCoupon.
	 */
	private static final String TAG = ParseUtil.class.getSimpleName();
	/**
	 * Returns null unless error_code is exactly "SUCCESS", and then fills seven product fields.
	 * Example: {"error_code":"FAIL"} returns null without the product value ever being read.
	 */
	public static NewVegetableDetailBean parse(String result) throws JSONException {
		NewVegetableDetailBean detailBean = null;
		// result must be the text of a JSON object; anything else throws JSONException before
		// error_code is checked.
		JSONObject object = new JSONObject(result);
		String error_code = JSONUtils.getString(object, "error_code", "");
		if (error_code.equals("SUCCESS")) {
			detailBean = new NewVegetableDetailBean();
			// The product value is read as a string and parsed into its own JSONObject. If that
			// string is empty, new JSONObject throws JSONException to the caller, and the partly
			// created detailBean is lost.
			String jsonString = JSONUtils.getString(object, "product", "");
			JSONObject modelObject = new JSONObject(jsonString);
			detailBean.setCover_pictures(JSONUtils.getString(modelObject, "cover_pictures", ""));
			detailBean.setName(JSONUtils.getString(modelObject, "name", ""));
			detailBean.setSpec_name(JSONUtils.getString(modelObject, "spec_name", ""));
			detailBean.setScount(JSONUtils.getString(modelObject, "scount", ""));
			detailBean.setSpec_sale_price(JSONUtils.getString(modelObject, "spec_sale_price", ""));
			detailBean.setSubTitle(JSONUtils.getString(modelObject, "subTitle", ""));
			detailBean.setProduct_label(JSONUtils.getString(modelObject, "product_label", ""));
		}
		return detailBean;
	}
	
	
	/**
	 * Returns a CouponBean only when error_code is "SUCCESS" and use_ticket holds something. The
	 * coupon fields are then copied one by one from the parsed use_ticket object. A use_ticket
	 * string that is not valid JSON throws JSONException to the caller.
	 */
	public static CouponBean getDefaultCoupon(String result) throws JSONException {
		CouponBean bean =null;
		JSONObject object = new JSONObject(result);
		String error_code = JSONUtils.getString(object, "error_code", "");
		if (error_code.equals("SUCCESS")) {
			Log.e(TAG, "1111111111111111111");
			String jsonString = JSONUtils.getString(object, "use_ticket", "");
			// TextUtils.isEmpty treats both null and "" as empty, so neither reaches new
			// JSONObject. Example: {"error_code":"SUCCESS","use_ticket":""} returns null rather
			// than an empty CouponBean.
			if (!TextUtils.isEmpty(jsonString)) {
				// The bean is created only after both checks, so a null result means either a
				// failed code or no ticket.
				bean = new CouponBean();
				Log.e(TAG, "22222222222222");
				JSONObject modelObject1= new JSONObject(jsonString);
				Log.e(TAG, "33333333333333");
				bean.setAmount(JSONUtils.getString(modelObject1, "amount", ""));
				Log.e(TAG,JSONUtils.getString(modelObject1, "amount", ""));
				bean.setCode(JSONUtils.getString(modelObject1, "code", ""));
				bean.setDate_begin(JSONUtils.getString(modelObject1, "date_begin", ""));
				bean.setDate_end(JSONUtils.getString(modelObject1, "date_end", ""));
				bean.setFull_amount(JSONUtils.getString(modelObject1, "full_amount", ""));
				bean.setFull_flag(JSONUtils.getString(modelObject1, "full_flag", ""));
				bean.setGet_time(JSONUtils.getString(modelObject1, "get_time", ""));
				bean.setId(JSONUtils.getString(modelObject1, "id", ""));
				bean.setIs_use(JSONUtils.getString(modelObject1, "is_use", ""));
				bean.setName(JSONUtils.getString(modelObject1, "name", ""));
				bean.setOrder_id(JSONUtils.getString(modelObject1, "order_id", ""));
				bean.setPassword(JSONUtils.getString(modelObject1, "password", ""));
				bean.setTicket_id(JSONUtils.getString(modelObject1, "ticket_id", ""));
				bean.setType(JSONUtils.getString(modelObject1, "type", ""));
				bean.setUser_id(JSONUtils.getString(modelObject1, "user_id", ""));
			}
		}
		return bean;
	}
	
	
	/**
	 * Builds the cart bean from one response object without checking error_code; error_code and
	 * error_msg are copied into the bean instead. Totals and flags come from the top level, and
	 * the items come from the check_model array. The bean is created before the try, so this
	 * method never returns null.
	 */
	public static NewShoppingCartBean parser(JSONObject object) {
		NewShoppingCartBean bean  = new NewShoppingCartBean();
		try {
			bean.setCheck_count(JSONUtils.getString(object, "check_count", ""));
			bean.setIs_all(JSONUtils.getString(object, "is_all", ""));
			bean.setAll_money(JSONUtils.getString(object, "all_money", ""));
			bean.setCount(JSONUtils.getString(object, "count", ""));
			bean.setDiscount(JSONUtils.getString(object, "discount", ""));
			bean.setProduct_money(JSONUtils.getString(object, "product_money", ""));
			bean.setError_code(JSONUtils.getString(object, "error_code", ""));
			bean.setError_msg(JSONUtils.getString(object, "error_msg", ""));
			bean.setFee(JSONUtils.getString(object, "fee", ""));
			bean.setIs_fanwei(JSONUtils.getString(object, "is_fanwei", ""));
			// An empty list is set even when check_model is absent, so after a normal run the
			// bean's list is empty rather than missing.
			List<ShoppingCartModel> listModels = new ArrayList<ShoppingCartModel>();
			JSONArray array = JSONUtils.getJSONArray(object, "check_model");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					ShoppingCartModel model = new ShoppingCartModel();
					
						// getJSONObject throws JSONException when element i is not an object. The
						// catch below then returns the bean with its top-level fields set, but
						// setList and setUseTicker are never called, because both run only after
						// the loop.
						JSONObject jsonObject = array.getJSONObject(i);
						model.setBottom_price(JSONUtils.getString(jsonObject, "bottom_price", ""));
						model.setBrand_id(JSONUtils.getString(jsonObject, "brand_id", ""));
						model.setBrand_name(JSONUtils.getString(jsonObject, "brand_name", ""));
						model.setCatalog_id(JSONUtils.getString(jsonObject, "catalog_id", ""));
						model.setCode(JSONUtils.getString(jsonObject, "code", ""));
						model.setCombination_flag(JSONUtils.getString(jsonObject, "combination_flag", ""));
						model.setCost_price(JSONUtils.getString(jsonObject, "cost_price", ""));
						model.setCover_pictures(JSONUtils.getString(jsonObject, "cover_pictures", ""));
						model.setCreate_date(JSONUtils.getString(jsonObject, "create_date", ""));
						model.setCubage(JSONUtils.getString(jsonObject, "cubage", ""));
						model.setGroup_buy_flag(JSONUtils.getString(jsonObject, "group_buy_flag", ""));
						model.setId(JSONUtils.getString(jsonObject, "id", ""));
						model.setIs_check(JSONUtils.getString(jsonObject, "is_check", ""));
						model.setJprice(JSONUtils.getString(jsonObject, "jprice", ""));
						model.setLargess_flag(JSONUtils.getString(jsonObject, "largess_flag", ""));
						model.setName(JSONUtils.getString(jsonObject, "name", ""));
						model.setOpt_option(JSONUtils.getString(jsonObject, "opt_option", ""));
						model.setOrder_no(JSONUtils.getString(jsonObject, "order_no", ""));
						model.setParticular_intro(JSONUtils.getString(jsonObject, "particular_intro", ""));
						model.setPdcount(JSONUtils.getString(jsonObject, "pdcount", ""));
						model.setPictures(JSONUtils.getString(jsonObject, "pictures", ""));
						model.setPlace(JSONUtils.getString(jsonObject, "place", ""));
						model.setProduct_label(JSONUtils.getString(jsonObject, "product_label", ""));
						model.setQ(JSONUtils.getString(jsonObject, "q", ""));
						model.setSale_price(JSONUtils.getString(jsonObject, "sale_price", ""));
						model.setScount(JSONUtils.getString(jsonObject, "scount", ""));
						model.setSp_count(JSONUtils.getString(jsonObject, "sp_count", ""));
						model.setSpec_bottom_price(JSONUtils.getString(jsonObject, "spec_bottom_price", ""));
						model.setSpec_cost_price(JSONUtils.getString(jsonObject, "spec_cost_price", ""));
						model.setSpec_name(JSONUtils.getString(jsonObject, "spec_name", ""));
						model.setSpec_sale_price(JSONUtils.getString(jsonObject, "spec_sale_price", ""));
						model.setSpec_stores(JSONUtils.getString(jsonObject, "spec_stores", ""));
						model.setSpec_value(JSONUtils.getString(jsonObject, "spec_value", ""));
						model.setStores(JSONUtils.getString(jsonObject, "stores", ""));
						model.setSubTitle(JSONUtils.getString(jsonObject, "subTitle", ""));
						model.setSupplier_id(JSONUtils.getString(jsonObject, "supplier_id", ""));
						model.setUpc_code(JSONUtils.getString(jsonObject, "upc_code", ""));
						model.setUpdate_date(JSONUtils.getString(jsonObject, "update_date", ""));
						model.setWeight(JSONUtils.getString(jsonObject, "weight", ""));
						// Items are added in array order, so index i of the list matches element i
						// of check_model.
						listModels.add(model);
				}
			}
			bean.setList(listModels);
			// The coupon keys are read from the same top-level object passed in, not from a nested
			// ticket object. getDefaultCoupon, by contrast, parses them out of use_ticket.
			useTicker useTicker = new useTicker();
			useTicker.setAmount(JSONUtils.getString(object, "amount", ""));
			useTicker.setCode(JSONUtils.getString(object, "code", ""));
			useTicker.setCreate_time(JSONUtils.getString(object, "create_time", ""));
			useTicker.setDate_begin(JSONUtils.getString(object, "date_begin", ""));
			useTicker.setDate_end(JSONUtils.getString(object, "date_end", ""));
			useTicker.setDelete_flag(JSONUtils.getString(object, "delete_flag", ""));
			useTicker.setFull_amount(JSONUtils.getString(object, "full_amount", ""));
			useTicker.setFull_flag(JSONUtils.getString(object, "full_flag", ""));
			useTicker.setGet_time(JSONUtils.getString(object, "get_time", ""));
			useTicker.setId(JSONUtils.getString(object, "id", ""));
			useTicker.setIs_use(JSONUtils.getString(object, "is_use", ""));
			useTicker.setName(JSONUtils.getString(object, "name", ""));
			useTicker.setOrder_id(JSONUtils.getString(object, "order_id", ""));
			useTicker.setPassword(JSONUtils.getString(object, "password", ""));
			useTicker.setSal_ticket_group_id(JSONUtils.getString(object, "sal_ticket_group_id", ""));
			useTicker.setTicket_id(JSONUtils.getString(object, "ticket_id", ""));
			useTicker.setType(JSONUtils.getString(object, "type", ""));
			useTicker.setUse_glag(JSONUtils.getString(object, "use_glag", ""));
			useTicker.setUse_time(JSONUtils.getString(object, "use_time", ""));
			useTicker.setUser_id(JSONUtils.getString(object, "user_id", ""));
			bean.setUseTicker(useTicker);
			return bean;
		} catch (JSONException e) {
			// Returns the same partly filled bean rather than null.
			e.printStackTrace();
			
			return bean;
		}
	}
	
	
	/**
	 * Collects the buyOthers array into OtherBuyBean items with the same field set as the cart
	 * items. The returned list is never null: an absent array, an empty array and a parse failure
	 * all yield a list.
	 */
	public static List<OtherBuyBean> newParser(JSONObject object) {
		List<OtherBuyBean> list = new ArrayList<OtherBuyBean>();
		try {
			JSONArray array = JSONUtils.getJSONArray(object, "buyOthers");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					OtherBuyBean model = new OtherBuyBean();
					
						// A non-object element throws here, and the catch returns the items parsed
						// before it. Example: buyOthers [obj, 5, obj] yields a list holding only
						// the first item.
						JSONObject jsonObject = array.getJSONObject(i);
						model.setBottom_price(JSONUtils.getString(jsonObject, "bottom_price", ""));
						model.setBrand_id(JSONUtils.getString(jsonObject, "brand_id", ""));
						model.setBrand_name(JSONUtils.getString(jsonObject, "brand_name", ""));
						model.setCatalog_id(JSONUtils.getString(jsonObject, "catalog_id", ""));
						model.setCode(JSONUtils.getString(jsonObject, "code", ""));
						model.setCombination_flag(JSONUtils.getString(jsonObject, "combination_flag", ""));
						model.setCost_price(JSONUtils.getString(jsonObject, "cost_price", ""));
						model.setCover_pictures(JSONUtils.getString(jsonObject, "cover_pictures", ""));
						model.setCreate_date(JSONUtils.getString(jsonObject, "create_date", ""));
						model.setCubage(JSONUtils.getString(jsonObject, "cubage", ""));
						model.setGroup_buy_flag(JSONUtils.getString(jsonObject, "group_buy_flag", ""));
						model.setId(JSONUtils.getString(jsonObject, "id", ""));
						model.setIs_check(JSONUtils.getString(jsonObject, "is_check", ""));
						model.setJprice(JSONUtils.getString(jsonObject, "jprice", ""));
						model.setLargess_flag(JSONUtils.getString(jsonObject, "largess_flag", ""));
						model.setName(JSONUtils.getString(jsonObject, "name", ""));
						model.setOpt_option(JSONUtils.getString(jsonObject, "opt_option", ""));
						model.setOrder_no(JSONUtils.getString(jsonObject, "order_no", ""));
						model.setParticular_intro(JSONUtils.getString(jsonObject, "particular_intro", ""));
						model.setPdcount(JSONUtils.getString(jsonObject, "pdcount", ""));
						model.setPictures(JSONUtils.getString(jsonObject, "pictures", ""));
						model.setPlace(JSONUtils.getString(jsonObject, "place", ""));
						model.setProduct_label(JSONUtils.getString(jsonObject, "product_label", ""));
						model.setQ(JSONUtils.getString(jsonObject, "q", ""));
						model.setSale_price(JSONUtils.getString(jsonObject, "sale_price", ""));
						model.setScount(JSONUtils.getString(jsonObject, "scount", ""));
						model.setSp_count(JSONUtils.getString(jsonObject, "sp_count", ""));
						model.setSpec_bottom_price(JSONUtils.getString(jsonObject, "spec_bottom_price", ""));
						model.setSpec_cost_price(JSONUtils.getString(jsonObject, "spec_cost_price", ""));
						model.setSpec_name(JSONUtils.getString(jsonObject, "spec_name", ""));
						model.setSpec_sale_price(JSONUtils.getString(jsonObject, "spec_sale_price", ""));
						model.setSpec_stores(JSONUtils.getString(jsonObject, "spec_stores", ""));
						model.setSpec_value(JSONUtils.getString(jsonObject, "spec_value", ""));
						model.setStores(JSONUtils.getString(jsonObject, "stores", ""));
						model.setSubTitle(JSONUtils.getString(jsonObject, "subTitle", ""));
						model.setSupplier_id(JSONUtils.getString(jsonObject, "supplier_id", ""));
						model.setUpc_code(JSONUtils.getString(jsonObject, "upc_code", ""));
						model.setUpdate_date(JSONUtils.getString(jsonObject, "update_date", ""));
						model.setWeight(JSONUtils.getString(jsonObject, "weight", ""));
						list.add(model);
				}
				return list;
			} else {
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
			return list;
		}
	}
	
	/**
	 * 解析商品详情里的评价（从商品申请获取到的结果解析）
	 * @param object 包含评价的JSONObject
	 * @return 解析后的评价列表
	 */
	public static List<ProductDetailEvaluateBean> parseProductEvaluates(JSONObject object) throws JSONException {
		// 商品评价
		List<ProductDetailEvaluateBean> productEvalutates = null;
		// A JSONException from a non-object element propagates out of the method, and the items
		// parsed so far are discarded.
		JSONArray evaluateArray = JSONUtils.getJSONArray(object, "model");
		// A missing model array and an empty one both leave productEvalutates null. Callers must
		// therefore check for null rather than for an empty list, unlike with newParser.
		if (evaluateArray != null && evaluateArray.length() > 0) {
			productEvalutates = new ArrayList<ProductDetailEvaluateBean>();
			for (int i = 0; i < evaluateArray.length(); i++) {
				ProductDetailEvaluateBean pair = new ProductDetailEvaluateBean();
				JSONObject evaluateObject = evaluateArray.getJSONObject(i);
				pair.setCpId(JSONUtils.getString(evaluateObject, "cpId", ""));
				pair.setCpName(JSONUtils.getString(evaluateObject, "cpName", ""));
				pair.setCpScore(JSONUtils.getString(evaluateObject, "cpScore", ""));
				pair.setUserId(JSONUtils.getString(evaluateObject, "userId", ""));
				pair.setUserName(JSONUtils.getString(evaluateObject, "userName", ""));
				pair.setEvaTime(JSONUtils.getString(evaluateObject, "evaTime", ""));
				// dataJson is kept as the raw string; it is not parsed here.
				pair.setDataJson(JSONUtils.getString(evaluateObject, "dataJson", ""));
				productEvalutates.add(pair);
			}
		}
		return productEvalutates;
	}
}
