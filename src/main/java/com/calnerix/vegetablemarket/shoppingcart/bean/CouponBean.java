package com.calnerix.vegetablemarket.shoppingcart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnerix.vegetablemarket.newshoppingcart.bean.useTicker;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One coupon of the usable or unusable coupon lists: the coupon record (useTicker) plus the list
 * it came from. Parcelable, so the lists can travel in fragment arguments.
 */
public class CouponBean extends useTicker implements Parcelable {
	/**
	 * "1" for a usable coupon, "2" for one that can not be used. Set by parse from its argument,
	 * not read from the JSON.
	 */
	private String usable;

	public CouponBean() {
	}

	protected CouponBean(Parcel in) {
		setAmount(in.readString());
		setCode(in.readString());
		setCreate_time(in.readString());
		setDate_begin(in.readString());
		setDate_end(in.readString());
		setDelete_flag(in.readString());
		setFull_amount(in.readString());
		setFull_flag(in.readString());
		setGet_time(in.readString());
		setId(in.readString());
		setIs_use(in.readString());
		setName(in.readString());
		setOrder_id(in.readString());
		setPassword(in.readString());
		setSal_ticket_group_id(in.readString());
		setTicket_id(in.readString());
		setType(in.readString());
		setUse_glag(in.readString());
		setUse_time(in.readString());
		setUser_id(in.readString());
		usable = in.readString();
	}

	/**
	 * Builds a new list from the coupon objects of the array, each tagged with the given usable
	 * flag, without touching this instance. Missing keys become empty strings.
	 */
	public ArrayList<CouponBean> parse(JSONArray array, String usable) throws JSONException {
		ArrayList<CouponBean> list = new ArrayList<CouponBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			CouponBean bean = new CouponBean();
			bean.fill(object);
			bean.setUsable(usable);
			list.add(bean);
		}
		return list;
	}

	/**
	 * Copies the coupon keys of one JSON object into this bean.
	 */
	protected void fill(JSONObject object) throws JSONException {
		setAmount(JSONUtils.getString(object, "amount", ""));
		setCode(JSONUtils.getString(object, "code", ""));
		setCreate_time(JSONUtils.getString(object, "create_time", ""));
		setDate_begin(JSONUtils.getString(object, "date_begin", ""));
		setDate_end(JSONUtils.getString(object, "date_end", ""));
		setDelete_flag(JSONUtils.getString(object, "delete_flag", ""));
		setFull_amount(JSONUtils.getString(object, "full_amount", ""));
		setFull_flag(JSONUtils.getString(object, "full_flag", ""));
		setGet_time(JSONUtils.getString(object, "get_time", ""));
		setId(JSONUtils.getString(object, "id", ""));
		setIs_use(JSONUtils.getString(object, "is_use", ""));
		setName(JSONUtils.getString(object, "name", ""));
		setOrder_id(JSONUtils.getString(object, "order_id", ""));
		setPassword(JSONUtils.getString(object, "password", ""));
		setSal_ticket_group_id(JSONUtils.getString(object, "sal_ticket_group_id", ""));
		setTicket_id(JSONUtils.getString(object, "ticket_id", ""));
		setType(JSONUtils.getString(object, "type", ""));
		setUse_glag(JSONUtils.getString(object, "use_glag", ""));
		setUse_time(JSONUtils.getString(object, "use_time", ""));
		setUser_id(JSONUtils.getString(object, "user_id", ""));
	}

	public String getUsable() {
		return usable;
	}

	public void setUsable(String usable) {
		this.usable = usable;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getAmount());
		dest.writeString(getCode());
		dest.writeString(getCreate_time());
		dest.writeString(getDate_begin());
		dest.writeString(getDate_end());
		dest.writeString(getDelete_flag());
		dest.writeString(getFull_amount());
		dest.writeString(getFull_flag());
		dest.writeString(getGet_time());
		dest.writeString(getId());
		dest.writeString(getIs_use());
		dest.writeString(getName());
		dest.writeString(getOrder_id());
		dest.writeString(getPassword());
		dest.writeString(getSal_ticket_group_id());
		dest.writeString(getTicket_id());
		dest.writeString(getType());
		dest.writeString(getUse_glag());
		dest.writeString(getUse_time());
		dest.writeString(getUser_id());
		dest.writeString(usable);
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
