/*
 * Turns a JSON array of wallet entries into a list of records, padding the income and pay amounts
 * to two decimals as they are set. parse is an instance method that ignores its receiver's fields
 * and builds a fresh bean for each array element, so any instance can be used to call it.
 */
package com.calnerix.vegetablemarket.take.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletRecordBean {
	private String balance;
	private String comment;
	private String income;
	private String pay;
	private String t_datetime;
	private String t_flow_id;
	private String t_type;
	
	public List<WalletRecordBean> parse(String result) throws JSONException {
		List<WalletRecordBean> list = new ArrayList<WalletRecordBean>();

		// Text that isn't a JSON array makes this throw a JSONException to the caller. An empty
		// array returns an empty list.
		JSONArray postArrary = new JSONArray(result);
		if (postArrary == null || postArrary.length() <= 0)
			return list;

		for (int i = 0; i < postArrary.length(); i++) {
			JSONObject o = postArrary.getJSONObject(i);
			WalletRecordBean item = new WalletRecordBean();
			//余额
			item.setBalance(o.optString("balance"));
			//来源
			item.setComment(o.optString("comment"));
			//收入
			item.setIncome(o.optString("income"));
			//支出
			item.setPay(o.optString("pay"));
			//入账时间
			item.setT_datetime(o.optString("t_datetime"));
			//id
			item.setT_flow_id(o.optString("t_flow_id"));
			//类型
			item.setT_type(o.optString("t_type"));
			
			list.add(item);
		}

		return list;
	}
	
	
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
		Log.w("TEST", "income:"+income);
		// Padding looks at the part after the dot: "12" becomes "12.00", "12.5" becomes "12.50",
		// and "12.55" or a longer fraction stays unchanged.
		String [] sarr=income.split("\\.");
		if(sarr.length>=2){
			if(sarr[1].length()<2){
				income=income.concat("0");
			}
		}else{
			income=income.concat(".00");
		}
		this.income = income;
	}
	public String getPay() {
		return pay;
	}
	public void setPay(String pay) {
		Log.w("TEST", "pay:"+pay);
		// Same padding as setIncome, so "3" becomes "3.00" and "3.4" becomes "3.40".
		String [] sarr=pay.split("\\.");
		if(sarr.length>=2){
			if(sarr[1].length()<2){
				pay=pay.concat("0");
			}
		}else{
			pay=pay.concat(".00");
		}
		this.pay = pay;
	}
	public String getT_datetime() {
		return t_datetime;
	}
	public void setT_datetime(String t_datetime) {
		this.t_datetime = t_datetime;
	}
	public String getT_flow_id() {
		return t_flow_id;
	}
	public void setT_flow_id(String t_flow_id) {
		this.t_flow_id = t_flow_id;
	}
	public String getT_type() {
		return t_type;
	}
	public void setT_type(String t_type) {
		this.t_type = t_type;
	}

	

	
}
