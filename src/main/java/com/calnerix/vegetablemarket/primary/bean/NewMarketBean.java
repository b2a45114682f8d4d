package com.calnerix.vegetablemarket.primary.bean;

import com.calnerix.vegetablemarket.bean.MarketBean;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A market near the user, with how many stalls are open and how many products are on sale. The
 * counts are kept as the server's text.
 */
public class NewMarketBean extends MarketBean {
	private String seller_count;// 营业中的摊主数
	private String cat_product_count;// 在售菜品数

	/**
	 * Builds a new list from the "modellist" array of the reply, in the server's order, without
	 * touching this instance. A missing "modellist" gives an empty list.
	 */
	public List<NewMarketBean> parse(JSONObject jsonObject) throws JSONException {
		List<NewMarketBean> list = new ArrayList<NewMarketBean>();
		JSONArray array = JSONUtils.getJSONArray(jsonObject, "modellist");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				NewMarketBean bean = new NewMarketBean();
				bean.setId(JSONUtils.getString(object, "id", ""));
				bean.setMarket_name(JSONUtils.getString(object, "market_name", ""));
				bean.setAddress(JSONUtils.getString(object, "address", ""));
				bean.setSeller_count(JSONUtils.getString(object, "seller_count", ""));
				bean.setCat_product_count(JSONUtils.getString(object, "cat_product_count", ""));
				list.add(bean);
			}
		}
		return list;
	}

	public String getSeller_count() {
		return seller_count;
	}

	public void setSeller_count(String seller_count) {
		this.seller_count = seller_count;
	}

	public String getCat_product_count() {
		return cat_product_count;
	}

	public void setCat_product_count(String cat_product_count) {
		this.cat_product_count = cat_product_count;
	}

}
