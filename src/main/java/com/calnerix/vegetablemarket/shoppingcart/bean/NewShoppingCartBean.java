package com.calnerix.vegetablemarket.shoppingcart.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;

/**
 * The cart's goods of one market: its stalls with their products, how the order is dispatched and
 * the money totals. Money is kept as the server's text, except heji (the total before discount).
 * Field names are the JSON keys, because parse reads the beans with Gson.
 */
public class NewShoppingCartBean {
	private String market_name;
	private String address;// 菜场地址
	private String dispatch_mode;// 配送方式, 3为自提
	private String product_money;// 商品金额
	private String freight;// 运费
	private String discount;// 优惠金额
	private String all_money;// 应付金额
	private float heji;// 合计
	private List<NewStallBean> bean;// 摊位及其商品

	/**
	 * Reads every market of the cart array, with its stalls and their products, into new beans.
	 */
	public static List<NewShoppingCartBean> parse(JSONArray array) {
		return new Gson().fromJson(array.toString(), new TypeToken<List<NewShoppingCartBean>>() {
		}.getType());
	}

	public String getMarket_name() {
		return market_name;
	}

	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDispatch_mode() {
		return dispatch_mode;
	}

	public void setDispatch_mode(String dispatch_mode) {
		this.dispatch_mode = dispatch_mode;
	}

	public String getProduct_money() {
		return product_money;
	}

	public void setProduct_money(String product_money) {
		this.product_money = product_money;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getAll_money() {
		return all_money;
	}

	public void setAll_money(String all_money) {
		this.all_money = all_money;
	}

	public float getHeji() {
		return heji;
	}

	public void setHeji(float heji) {
		this.heji = heji;
	}

	public List<NewStallBean> getBean() {
		return bean;
	}

	public void setBean(List<NewStallBean> bean) {
		this.bean = bean;
	}

}
