/*
 * Turns a JSON server reply into a list of vegetable entries, each a plain holder of string fields
 * with getters and setters. The static parse method is the only code here that fills those fields.
 * It checks the reply's error_code, parses the modelList text a second time as a JSON array, and
 * copies ten keys from each element into a new bean. Callers must handle a null result as well as
 * an empty list.
 */
package com.calnerix.vegetablemarket.bean.stallower;

import android.text.TextUtils;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 此类描述的是：蔬菜列表实体类
 */
public class StallVegetableBean {
	private static final String TAG = "StallVegetableBean";


	/**
	 * Returns null unless error_code is exactly SUCCESS and modelList is non-empty text. Malformed
	 * JSON in the reply or in modelList is not caught and reaches the caller as JSONException.
	 */
	public static List<StallVegetableBean> parse(String result) throws JSONException {
	
		StallVegetableBean newBean;
		// This stays null on every path that does not create the list. So null means there is no
		// usable list, while an empty list means the server sent an empty array.
		List<StallVegetableBean> productList = null;
		
		JSONObject rootJson = new JSONObject(result);
		String error_code = JSONUtils.getString(rootJson, "error_code", "");
		if (error_code.equals("SUCCESS")) { // 请求成功
			// modelList is read as text and then parsed again below. For example, a modelList of
			// [] passes the emptiness check and yields an empty list. A missing key falls back to
			// the empty default, and the method returns null.
			String modelList = JSONUtils.getString(rootJson, "modelList", "");
			if (!TextUtils.isEmpty(modelList)) { 
				productList = new ArrayList<StallVegetableBean>();

				JSONArray vegetableJsonArray = new JSONArray(modelList);
				if (vegetableJsonArray.length() > 0) {
					for (int i = 0; i < vegetableJsonArray.length(); i++) {
						// getJSONObject throws JSONException if an element is not an object. That
						// aborts the whole parse, and the beans built so far are lost.
						JSONObject vegetableJson = vegetableJsonArray.getJSONObject(i);
						newBean = new StallVegetableBean();

						newBean.setSeller_id(JSONUtils.getString(vegetableJson, "seller_id", "")); // 卖家ID
						// The element's key is id, but the value is stored as vegetable_id.
						newBean.setVegetable_id(JSONUtils.getString(vegetableJson, "id", "")); // 蔬菜ID
						newBean.setName(JSONUtils.getString(vegetableJson, "name", "")); // 蔬菜名
						newBean.setCover_pictures(JSONUtils.getString(vegetableJson, "cover_pictures", "")); // 封面照
						// Each lookup passes an empty-string default for a key the element lacks.
						newBean.setSale_m_cnt(JSONUtils.getString(vegetableJson, "sale_m_cnt", ""));
						newBean.setSpec_sale_price(JSONUtils.getString(vegetableJson, "spec_sale_price", "")); // 售价
						newBean.setCost_price(JSONUtils.getString(vegetableJson, "cost_price", "")); // 成本价
						newBean.setProduct_label(JSONUtils.getString(vegetableJson, "product_label", "")); // 产品标签
						newBean.setP_count(JSONUtils.getString(vegetableJson, "p_count", ""));
						newBean.setCatalog_id(JSONUtils.getString(vegetableJson, "catalog_id", "")); // 属于哪个类别

						productList.add(newBean);
					}
				}
			}
		}

		return productList;
	}

	/**
	 * Every field is a string, prices and counts included, so callers must convert them before
	 * doing any arithmetic.
	 */
	private String seller_id; // 卖家ID
	private String vegetable_id; // 蔬菜ID
	private String name; // 商品名
	private String cover_pictures; // 封面照
	private String sale_m_cnt;
	private String spec_sale_price; // 售价
	private String cost_price; // 成本价
	private String product_label; // 产品标签
	private String p_count;
	private String catalog_id; // 目录ID


	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getVegetable_id() {
		return vegetable_id;
	}

	public void setVegetable_id(String vegetable_id) {
		this.vegetable_id = vegetable_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover_pictures() {
		return cover_pictures;
	}

	public void setCover_pictures(String cover_pictures) {
		this.cover_pictures = cover_pictures;
	}

	public String getSale_m_cnt() {
		return sale_m_cnt;
	}

	public void setSale_m_cnt(String sale_m_cnt) {
		this.sale_m_cnt = sale_m_cnt;
	}

	public String getSpec_sale_price() {
		return spec_sale_price;
	}

	public void setSpec_sale_price(String spec_sale_price) {
		this.spec_sale_price = spec_sale_price;
	}

	public String getCost_price() {
		return cost_price;
	}

	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}

	public String getProduct_label() {
		return product_label;
	}

	public void setProduct_label(String product_label) {
		this.product_label = product_label;
	}

	public String getP_count() {
		return p_count;
	}

	public void setP_count(String p_count) {
		this.p_count = p_count;
	}

	public String getCatalog_id() {
		return catalog_id;
	}

	public void setCatalog_id(String catalog_id) {
		this.catalog_id = catalog_id;
	}

}
