package com.calnerix.vegetablemarket.bean;

import android.os.Parcel;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A coupon of the user's coupon list: the same coupon as the shopping cart's CouponBean, read from
 * a whole page of the user's coupons.
 */
public class CouponBean extends com.calnerix.vegetablemarket.shoppingcart.bean.CouponBean {

	public CouponBean() {
	}

	protected CouponBean(Parcel in) {
		super(in);
	}

	/**
	 * Reads the "modellist" array of the reply text into a new list, without touching this
	 * instance. A missing or empty "modellist" gives an empty list.
	 */
	public ArrayList<CouponBean> parse(String result) throws JSONException {
		ArrayList<CouponBean> list = new ArrayList<CouponBean>();
		JSONObject jsonObject = new JSONObject(result);
		JSONArray array = JSONUtils.getJSONArray(jsonObject, "modellist");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				CouponBean bean = new CouponBean();
				bean.fill(array.getJSONObject(i));
				list.add(bean);
			}
		}
		return list;
	}

	public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
		@Override
		public CouponBean createFromParcel(Parcel in) {
			return new CouponBean(in);
		}

		@Override
		public CouponBean[] newArray(int size) {
			return new CouponBean[size];
		}
	};

}
