/*
 * Holds one item line of an order as text fields and turns a JSON array of such lines into a list.
 * OrderBigBean.parse calls parse with the raw text of an order's ordOrderList or childList, and
 * parse maps each element's keys onto a new instance through the setters.
 */
package com.calnerix.vegetablemarket.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSmallBean {
	private String id;
	private String product_name;
	private String sale_price;
	private String amount;
	private String order_id;
	private String order_parent_id;
	private String product_id;
	private String seller_id;
	private String seller_price;
	private String supplier_id;
	private String supplier_price;
	/**
	 * Filled from the JSON key pictures, not from a key named pictureUrl.
	 */
	private String pictureUrl;
	private String guigeming;
	private String guigezhi;
	private String opt_option;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getSale_price() {
		return sale_price;
	}
	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_parent_id() {
		return order_parent_id;
	}
	public void setOrder_parent_id(String order_parent_id) {
		this.order_parent_id = order_parent_id;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	public String getSeller_price() {
		return seller_price;
	}
	public void setSeller_price(String seller_price) {
		this.seller_price = seller_price;
	}
	public String getSupplier_id() {
		return supplier_id;
	}
	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}
	public String getSupplier_price() {
		return supplier_price;
	}
	public void setSupplier_price(String supplier_price) {
		this.supplier_price = supplier_price;
	}
	public String getPictureUrl() {
		return pictureUrl;
	}
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	
	
	public String getGuigeming() {
		return guigeming;
	}
	public void setGuigeming(String guigeming) {
		this.guigeming = guigeming;
	}
	public String getGuigezhi() {
		return guigezhi;
	}
	public void setGuigezhi(String guigezhi) {
		this.guigezhi = guigezhi;
	}
	
	public String getOpt_option() {
		return opt_option;
	}
	public void setOpt_option(String opt_option) {
		this.opt_option = opt_option;
	}
	/**
	 * Same contract as OrderBigBean.parse: s must be a JSON array of objects or JSONException is
	 * thrown, and [] gives an empty list. The receiver's own fields are never read or set.
	 */
	public ArrayList<OrderSmallBean> parse(String s) throws JSONException {
		ArrayList<OrderSmallBean> status = new ArrayList<OrderSmallBean>();
		JSONArray postArrary = new JSONArray(s);
		JSONObject o;
		if (postArrary != null && postArrary.length() > 0) {
			for (int i = 0; i < postArrary.length(); i++) {
				o = postArrary.getJSONObject(i);
				OrderSmallBean item = new OrderSmallBean();
				// A missing key becomes "", so a line without amount returns "" from getAmount
				// rather than null. Prices stay as the server's text, for example "3.50".
				item.setAmount(o.optString("amount"));
				item.setProduct_name(o.optString("product_name"));
				item.setSale_price(o.optString("sale_price"));
				item.setId(o.optString("id"));
				item.setOrder_id(o.optString("order_id"));
				item.setOrder_parent_id(o.optString("order_parent_id"));
				item.setProduct_id(o.optString("product_id"));
				item.setSeller_id(o.optString("seller_id"));
				item.setSeller_price(o.optString("seller_price"));
				item.setSupplier_id(o.optString("supplier_id"));
				item.setSupplier_price(o.optString("supplier_price"));
				// The element's pictures key lands in pictureUrl, while every other key matches
				// its field name.
				item.setPictureUrl(o.optString("pictures"));
				item.setGuigeming(o.optString("guigeming"));
				item.setGuigezhi(o.optString("guigezhi"));
				item.setOpt_option(o.optString("opt_option"));
				
				// Items keep the order of the JSON array.
				status.add(item);
			}
		}
		return status;
	}
	
	
}
