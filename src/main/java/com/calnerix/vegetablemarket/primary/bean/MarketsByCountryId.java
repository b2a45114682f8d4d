package com.calnerix.vegetablemarket.primary.bean;

import com.calnerix.vegetablemarket.bean.MarketBean;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A market of a county's (or a location's) market list: a MarketBean read from the "modellist"
 * array of the reply.
 */
public class MarketsByCountryId extends MarketBean {

	/**
	 * Builds a new list from the "modellist" array of the reply, without touching this instance.
	 * A missing "modellist" gives an empty list.
	 */
	public ArrayList<MarketsByCountryId> parser(JSONObject jsonObject) throws JSONException {
		ArrayList<MarketsByCountryId> list = new ArrayList<MarketsByCountryId>();
		JSONArray array = JSONUtils.getJSONArray(jsonObject, "modellist");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				MarketsByCountryId bean = new MarketsByCountryId();
				bean.setId(JSONUtils.getString(object, "id", ""));
				bean.setMarket_name(JSONUtils.getString(object, "market_name", ""));
				bean.setAddress(JSONUtils.getString(object, "address", ""));
				bean.setUse_flag(JSONUtils.getString(object, "use_flag", ""));
				list.add(bean);
			}
		}
		return list;
	}

}
