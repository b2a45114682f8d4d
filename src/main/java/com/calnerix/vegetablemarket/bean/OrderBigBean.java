/*
 * Holds one order as text fields and turns a JSON array of orders into a list of these objects.
 * parse reads each element's plain keys with optString. It passes the nested ordOrderList and
 * childList arrays to OrderSmallBean.parse and the orderAddressEntity value to AddressBean.parse,
 * then stores the results on the new item. Every value stays as the text the server sent, so
 * callers convert amounts, dates and counts themselves. The object parse is called on serves only
 * as an entry point, and its own fields are neither read nor changed.
 */
package com.calnerix.vegetablemarket.bean;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All scalar fields are Strings filled by parse, where a key missing from the JSON leaves the
 * field as "" rather than null. The two lists and the address stay null unless their key holds
 * real data.
 */
public class OrderBigBean implements Serializable {
	
	private String all_money;
	private String dispatch_status;
	private String id;
	/**
	 * Item lines taken from the order's ordOrderList key, not a key named smallLists. This stays
	 * null when that key is absent, empty or JSON null, so check it before iterating.
	 */
	private ArrayList<OrderSmallBean> smallLists;
	/**
	 * Item lines from the childList key, filled under the same null rules as smallLists.
	 */
	private ArrayList<OrderSmallBean> childList;
	private String product_count;//商品总数量
	private String discount_money;
	private String dispatch_fee;
	private String dispatch_id;
	private String dispatch_mode;
	private String offline_password;
	private String market_name;
	private String market_id;
	private String order_date;
	private String invoice_type;
	private String order_user_id;
	private String order_type;
	private String order_user_phone;
	private String parent_id;
	private String pay_mode;
	private String pay_status;
	private String product_type_count;
	private String receive_date;
	private String product_money;
	private String status;
	private String remark;
	private String user_id;
	private String seller_id;
	private String seller_name;
	private String seller_no;
	private String work_no;
	
	private String order_user_name;
	
	private String dispatch_rule;
	private String dispatch_name;
	private String dispatch_no;
	private String pictures;
	private String code;
	private String weight;
	
	/**
	 * Read from the camel-case key tanweiName, unlike the snake_case keys of the other fields, and
	 * left out of toString.
	 */
	private String tanweiName;
	/**
	 * Delivery address parsed from the orderAddressEntity key. It stays null under the same
	 * absent, empty or null conditions as the lists.
	 */
	private AddressBean addressBean;
	public String getTanweiName() {
		return tanweiName;
	}
	public void setTanweiName(String tanweiName) {
		this.tanweiName = tanweiName;
	}
	public String getAll_money() {
		return all_money;
	}
	public void setAll_money(String all_money) {
		this.all_money = all_money;
	}
	public ArrayList<OrderSmallBean> getChildList() {
		return childList;
	}
	public String getDispatch_rule() {
		return dispatch_rule;
	}
	public void setDispatch_rule(String dispatch_rule) {
		this.dispatch_rule = dispatch_rule;
	}
	public void setChildList(ArrayList<OrderSmallBean> childList) {
		this.childList = childList;
	}
	public String getOrder_user_name() {
		return order_user_name;
	}
	public void setOrder_user_name(String order_user_name) {
		this.order_user_name = order_user_name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDispatch_status() {
		return dispatch_status;
	}
	public void setDispatch_status(String dispatch_status) {
		this.dispatch_status = dispatch_status;
	}
	
	public String getSeller_no() {
		return seller_no;
	}
	public String getDispatch_name() {
		return dispatch_name;
	}
	public void setDispatch_name(String dispatch_name) {
		this.dispatch_name = dispatch_name;
	}
	public void setSeller_no(String seller_no) {
		this.seller_no = seller_no;
	}
	public String getWork_no() {
		return work_no;
	}
	public void setWork_no(String work_no) {
		this.work_no = work_no;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public ArrayList<OrderSmallBean> getSmallLists() {
		return smallLists;
	}
	
	public String getSeller_name() {
		return seller_name;
	}
	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}
	public void setSmallLists(ArrayList<OrderSmallBean> smallLists) {
		this.smallLists = smallLists;
	}
	
	public String getPictures() {
		return pictures;
	}
	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
	public String getProduct_count() {
		return product_count;
	}
	public void setProduct_count(String product_count) {
		this.product_count = product_count;
	}
	public String getDiscount_money() {
		return discount_money;
	}
	public void setDiscount_money(String discount_money) {
		this.discount_money = discount_money;
	}
	
	public AddressBean getAddressBean() {
		return addressBean;
	}
	public void setAddressBean(AddressBean addressBean) {
		this.addressBean = addressBean;
	}
	public String getDispatch_no() {
		return dispatch_no;
	}
	public void setDispatch_no(String dispatch_no) {
		this.dispatch_no = dispatch_no;
	}
	public String getDispatch_fee() {
		return dispatch_fee;
	}
	public void setDispatch_fee(String dispatch_fee) {
		this.dispatch_fee = dispatch_fee;
	}
	public String getDispatch_id() {
		return dispatch_id;
	}
	public void setDispatch_id(String dispatch_id) {
		this.dispatch_id = dispatch_id;
	}
	public String getDispatch_mode() {
		return dispatch_mode;
	}
	public void setDispatch_mode(String dispatch_mode) {
		this.dispatch_mode = dispatch_mode;
	}
	public String getOffline_password() {
		return offline_password;
	}
	public void setOffline_password(String offline_password) {
		this.offline_password = offline_password;
	}
	public String getMarket_name() {
		return market_name;
	}
	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}
	public String getMarket_id() {
		return market_id;
	}
	public void setMarket_id(String market_id) {
		this.market_id = market_id;
	}
	public String getOrder_date() {
		return order_date;
	}
	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}
	public String getInvoice_type() {
		return invoice_type;
	}
	public void setInvoice_type(String invoice_type) {
		this.invoice_type = invoice_type;
	}
	public String getOrder_user_id() {
		return order_user_id;
	}
	public void setOrder_user_id(String order_user_id) {
		this.order_user_id = order_user_id;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getOrder_user_phone() {
		return order_user_phone;
	}
	public void setOrder_user_phone(String order_user_phone) {
		this.order_user_phone = order_user_phone;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getPay_mode() {
		return pay_mode;
	}
	public void setPay_mode(String pay_mode) {
		this.pay_mode = pay_mode;
	}
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public String getProduct_type_count() {
		return product_type_count;
	}
	public void setProduct_type_count(String product_type_count) {
		this.product_type_count = product_type_count;
	}
	public String getReceive_date() {
		return receive_date;
	}
	public void setReceive_date(String receive_date) {
		this.receive_date = receive_date;
	}
	public String getProduct_money() {
		return product_money;
	}
	public void setProduct_money(String product_money) {
		this.product_money = product_money;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	/**
	 * Builds a new list from the JSON array text s, one fresh OrderBigBean per element in array
	 * order. For example, [{"id":"7"}] gives one item whose id is "7", every other scalar field ""
	 * and the lists and address null. Throws JSONException if s is not a JSON array or an element
	 * is not an object, so one bad element aborts the whole call and no partial list is returned.
	 */
	@SuppressLint("NewApi")
	public ArrayList<OrderBigBean> parse(String s) throws JSONException {
		// Named status but unrelated to the status field; this is the list handed back.
		ArrayList<OrderBigBean> status = new ArrayList<OrderBigBean>();
		JSONArray postArrary = new JSONArray(s);
		JSONObject o;
		// An empty array [] skips the loop and returns an empty list, not null.
		if (postArrary != null && postArrary.length() > 0) {
			for (int i = 0; i < postArrary.length(); i++) {
				o = postArrary.getJSONObject(i);
				// Writes each order id to the info log before the element is mapped.
				Log.i("321", "===ziti=" + o.optString("id"));
				OrderBigBean item = new OrderBigBean();
				// optString gives "" for an absent key and the text form of any other value, so a
				// JSON number 12.5 is stored as "12.5".
				item.setAll_money(o.optString("all_money"));
				item.setDiscount_money(o.optString("discount_money"));
				item.setDispatch_fee(o.optString("dispatch_fee"));
				item.setDispatch_id(o.optString("dispatch_id"));
				item.setDispatch_mode(o.optString("dispatch_mode"));
				item.setDispatch_status(o.optString("dispatch_status"));
				item.setId(o.optString("id"));
				item.setInvoice_type(o.optString("invoice_type"));
				item.setMarket_id(o.optString("market_id"));
				item.setMarket_name(o.optString("market_name"));
				item.setOffline_password(o.optString("offline_password"));
				item.setOrder_date(o.optString("order_date"));
				item.setOrder_type(o.optString("order_type"));
				item.setOrder_user_id(o.optString("order_user_id"));
				item.setOrder_user_phone(o.optString("order_user_phone"));
				item.setParent_id(o.optString("parent_id"));
				item.setPay_mode(o.optString("pay_mode"));
				item.setPay_status(o.optString("pay_status"));
				item.setProduct_count(o.optString("product_count"));
				item.setProduct_money(o.optString("product_money"));
				item.setProduct_type_count(o.optString("product_type_count"));
				item.setPictures(o.optString("pictures"));
				item.setReceive_date(o.optString("receive_date"));
				item.setRemark(o.optString("remark"));
				item.setSeller_id(o.optString("seller_id"));
				item.setSeller_name(o.optString("seller_name"));
				item.setTanweiName(o.optString("tanweiName"));
				item.setStatus(o.optString("status"));
				item.setUser_id(o.optString("user_id"));
				item.setSeller_no(o.optString("seller_no"));
				item.setWork_no(o.optString("work_no"));
				
				item.setCode(o.optString("code"));
				item.setOrder_user_name(o.optString("order_user_name"));
				item.setDispatch_rule(o.optString("dispatch_rule"));
				item.setDispatch_no(o.optString("dispatch_no"));
				item.setDispatch_name(o.optString("dispatch_name"));
				item.setWeight(o.optString("weight"));
				
				// optString returns the nested array as its JSON text, which OrderSmallBean.parse
				// then parses again. The emptiness test catches an absent key, and the "null"
				// comparison catches a JSON null, which optString renders as that text. In both
				// cases setSmallLists is skipped and the field stays null.
				if (!TextUtils.isEmpty(o.optString("ordOrderList"))) {
					if (!o.optString("ordOrderList").equals("null")) {
						ArrayList<OrderSmallBean> smallLists = new OrderSmallBean()
								.parse(o.optString("ordOrderList"));
						item.setSmallLists(smallLists);
					}
				}
				
				// Same handling for the childList key; the result goes to childList even though
				// the local variable is also called smallLists.
				if (!TextUtils.isEmpty(o.optString("childList"))) {
					if (!o.optString("childList").equals("null")) {
						ArrayList<OrderSmallBean> smallLists = new OrderSmallBean()
								.parse(o.optString("childList"));
						item.setChildList(smallLists);
					}
				}
				

				// The raw address text is logged before the null check, so a JSON null still shows
				// up in the log as "null".
				if (!TextUtils.isEmpty(o.optString("orderAddressEntity"))) {
					Log.i("33", "===orderAddressEntity="+o.optString("orderAddressEntity"));
					if (!o.optString("orderAddressEntity").equals("null")) {
						// The address is handed to AddressBean.parse as text, and whatever it
						// returns is stored as is.
						AddressBean bean = new AddressBean()
								.parse(o.optString("orderAddressEntity"));
						item.setAddressBean(bean);
					}
				}
				
				// An item is added only after its nested lists and address have parsed, and any
				// JSONException there leaves the loop and the method.
				status.add(item);
			}
		}
		return status;
	}
	/**
	 * Prints every field except tanweiName by string concatenation, so null lists or a null
	 * address appear as the word null.
	 */
	@Override
	public String toString() {
		return "OrderBigBean [all_money=" + all_money + ", dispatch_status="
				+ dispatch_status + ", id=" + id + ", smallLists="
				+ smallLists + ", childList=" + childList
				+ ", product_count=" + product_count + ", discount_money="
				+ discount_money + ", dispatch_fee=" + dispatch_fee
				+ ", dispatch_id=" + dispatch_id + ", dispatch_mode="
				+ dispatch_mode + ", offline_password=" + offline_password
				+ ", market_name=" + market_name + ", market_id=" + market_id
				+ ", order_date=" + order_date + ", invoice_type="
				+ invoice_type + ", order_user_id=" + order_user_id
				+ ", order_type=" + order_type + ", order_user_phone="
				+ order_user_phone + ", parent_id=" + parent_id
				+ ", pay_mode=" + pay_mode + ", pay_status=" + pay_status
				+ ", product_type_count=" + product_type_count
				+ ", receive_date=" + receive_date + ", product_money="
				+ product_money + ", status=" + status + ", remark=" + remark
				+ ", user_id=" + user_id + ", seller_id=" + seller_id
				+ ", seller_name=" + seller_name + ", seller_no=" + seller_no
				+ ", work_no=" + work_no + ", order_user_name="
				+ order_user_name + ", dispatch_rule=" + dispatch_rule
				+ ", dispatch_name=" + dispatch_name + ", dispatch_no="
				+ dispatch_no + ", pictures=" + pictures + ", code=" + code
				+ ", weight=" + weight + ", addressBean=" + addressBean + "]";
	}
}
