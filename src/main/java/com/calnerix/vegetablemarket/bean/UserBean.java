/*
 * Holds a user's profile, a default delivery address and a second address whose fields carry an
 * "exp" prefix, all filled from one JSON response by parse. parse reads the top-level keys with
 * optString and builds the photo URL by joining a server prefix to a relative path. It then
 * decodes the nested defAddress and expDefAddress values, but only when they hold real content. It
 * writes into the instance it is called on and returns that same instance, so one object acts as
 * both parser and result. Many fields have only getters and setters, and parse never assigns them.
 */
package com.calnerix.vegetablemarket.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.calnerix.vegetablemarket.utils.HttpData;

public class UserBean {
	/**
	 * The exp fields come only from the expDefAddress block and are kept separate from cityname,
	 * countyname and villagename, which come from defAddress.
	 */
	private String expVillageId;
	private String expCityName;
	private String expCountyName;

	private String expVillageName;
	/**
	 * lng and lat are filled only from defAddress; the expDefAddress block supplies no
	 * coordinates.
	 */
	private String lng;
	private String lat;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getExpVillageName() {
		return expVillageName;
	}

	public void setExpVillageName(String expVillageName) {
		this.expVillageName = expVillageName;
	}

	private String cityname;

	private String countyname;
	private String villagename;
	private String address;
	private String consignee;
	/**
	 * Delivery phone read from the "mobile" key inside defAddress, kept apart from the account
	 * mobile read at top level.
	 */
	private String shouhuoMobile;

	/**
	 * Filled by parse from the "e_purse_password" key. The e_purse_password field itself is not
	 * assigned by parse.
	 */
	private String password;
	private String idZPhotoUrl;

	private String idFPhotoUrl;

	/**
	 * Parses result as a JSON object and throws JSONException for text that is not one. Because
	 * optString returns "" for a missing key, every top-level field is overwritten on each call.
	 * Address fields are written only when their nested block is present, so a reused instance
	 * keeps the previous address if a later response lacks defAddress.
	 */
	public UserBean parse(String result) throws JSONException {
		JSONObject o = new JSONObject(result);
		setGood_cnt(o.optString("good_cnt"));
		setNick_name(o.optString("nick_name"));
		setRealname(o.optString("realname"));
		setUser_id_num(o.optString("user_id_num"));
		setId(o.optString("id"));
		setIdZPhotoUrl(o.optString("id_zphoto"));
		setIdFPhotoUrl(o.optString("id_fphoto"));

		setMobile(o.optString("mobile"));

		// The prefix is concatenated with the relative path and no separator is added. For
		// example, a user_photo of "a.jpg" yields the prefix immediately followed by "a.jpg", and
		// a missing user_photo leaves just the prefix.
		setUser_photo(HttpData.server("http://www.app-server.example/V2.2")
				+ o.optString("user_photo"));

		setPassword(o.optString("e_purse_password"));

		setExpressman_flag(o.optString("expressman_flag"));
		// optString gives "" when the key is absent and the text "null" when the value is JSON
		// null, so both checks are needed to skip an empty address.
		if (!TextUtils.isEmpty(o.optString("defAddress"))
				&& !o.optString("defAddress").equals("null")) {
			// The nested value is re-parsed from its string form, which for a nested object is its
			// JSON text. A non-JSON string throws JSONException out of parse after the top-level
			// fields above have already been set.
			JSONObject jsonObject = new JSONObject(o.optString("defAddress"));
			setLng(jsonObject.optString("lng"));
			setLat(jsonObject.optString("lat"));
			setCityname(jsonObject.optString("city_name"));

			setCountyname(jsonObject.optString("county_name"));
			setVillagename(jsonObject.optString("village_name"));
			setAddress(jsonObject.optString("address"));
			setConsignee(jsonObject.optString("consignee"));
			setShouhuoMobile(jsonObject.optString("mobile"));
			// The four region ids are stored as raw strings next to the region names and are not
			// checked here.
			setCity_id(jsonObject.optString("city_id"));
			setCounty_id(jsonObject.optString("county_id"));
			setProvince_id(jsonObject.optString("province_id"));
			setVillage_id(jsonObject.optString("village_id"));

		}
		// Uses the same empty-or-"null" guard as defAddress. This block fills only the four exp
		// fields and leaves lng, lat and the default-address fields untouched.
		if (!TextUtils.isEmpty(o.optString("expDefAddress"))
				&& !o.optString("expDefAddress").equals("null")) {
			JSONObject jsonObject = new JSONObject(o.optString("expDefAddress"));

			setExpVillageName(jsonObject.optString("village_name"));
			setExpCityName(jsonObject.optString("city_name"));

			setExpCountyName(jsonObject.optString("county_name"));
			setExpVillageId(jsonObject.optString("village_id"));

		}
		return this;
	}

	/**
	 * Of the fields declared from here down, parse fills only good_cnt, id, mobile, nick_name,
	 * realname, user_id_num, user_photo, expressman_flag and the four region ids. The rest stay
	 * null until a setter runs.
	 */
	private String create_date;
	private String e_purse_password;
	private String email;
	private String focus_cnt;
	private String good_cnt;
	private String id;
	private String info_from;
	private String city_id;
	private String county_id;
	private String province_id;
	private String village_id;
	private String is_activity_remind;
	private String is_msg_remind;
	private String last_city;

	private String in_time;
	private String last_time;
	private String login_counts;

	private String mobile;
	private String mobile_sn;
	private String nick_name;
	private String realname;
	private String realname_ver_flag;
	private String reg_date;
	private String reg_ip;
	private String status;
	private String update_date;
	private String user_id_num;
	private String user_id_pic;
	private String user_level; // 会员/卖家等级
	private String user_photo;
	private String ver_uid;
	/**
	 * Stored as the raw string from the "expressman_flag" key; this class does not interpret its
	 * values.
	 */
	private String expressman_flag;// 是否配送员标记
	private String expressman_ver_dateTime;// 审核操作时间

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getE_purse_password() {
		return e_purse_password;
	}

	public void setE_purse_password(String e_purse_password) {
		this.e_purse_password = e_purse_password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getExpressman_flag() {
		return expressman_flag;
	}

	public void setExpressman_flag(String expressman_flag) {
		this.expressman_flag = expressman_flag;
	}

	public String getExpressman_ver_dateTime() {
		return expressman_ver_dateTime;
	}

	public void setExpressman_ver_dateTime(String expressman_ver_dateTime) {
		this.expressman_ver_dateTime = expressman_ver_dateTime;
	}

	public String getFocus_cnt() {
		return focus_cnt;
	}

	public void setFocus_cnt(String focus_cnt) {
		this.focus_cnt = focus_cnt;
	}

	public String getGood_cnt() {
		return good_cnt;
	}

	public void setGood_cnt(String good_cnt) {
		this.good_cnt = good_cnt;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIn_time() {
		return in_time;
	}

	public void setIn_time(String in_time) {
		this.in_time = in_time;
	}

	public String getInfo_from() {
		return info_from;
	}

	public void setInfo_from(String info_from) {
		this.info_from = info_from;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCounty_id() {
		return county_id;
	}

	public void setCounty_id(String county_id) {
		this.county_id = county_id;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getVillage_id() {
		return village_id;
	}

	public void setVillage_id(String village_id) {
		this.village_id = village_id;
	}

	public String getIs_activity_remind() {
		return is_activity_remind;
	}

	public void setIs_activity_remind(String is_activity_remind) {
		this.is_activity_remind = is_activity_remind;
	}

	public String getIs_msg_remind() {
		return is_msg_remind;
	}

	public void setIs_msg_remind(String is_msg_remind) {
		this.is_msg_remind = is_msg_remind;
	}

	public String getLast_city() {
		return last_city;
	}

	public void setLast_city(String last_city) {
		this.last_city = last_city;
	}

	public String getLast_time() {
		return last_time;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	public String getLogin_counts() {
		return login_counts;
	}

	public void setLogin_counts(String login_counts) {
		this.login_counts = login_counts;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile_sn() {
		return mobile_sn;
	}

	public void setMobile_sn(String mobile_sn) {
		this.mobile_sn = mobile_sn;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getRealname_ver_flag() {
		return realname_ver_flag;
	}

	public void setRealname_ver_flag(String realname_ver_flag) {
		this.realname_ver_flag = realname_ver_flag;
	}

	public String getReg_date() {
		return reg_date;
	}

	public void setReg_date(String reg_date) {
		this.reg_date = reg_date;
	}

	public String getReg_ip() {
		return reg_ip;
	}

	public void setReg_ip(String reg_ip) {
		this.reg_ip = reg_ip;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getUser_id_num() {
		return user_id_num;
	}

	public void setUser_id_num(String user_id_num) {
		this.user_id_num = user_id_num;
	}

	public String getUser_id_pic() {
		return user_id_pic;
	}

	public void setUser_id_pic(String user_id_pic) {
		this.user_id_pic = user_id_pic;
	}

	public String getUser_level() {
		return user_level;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	public String getUser_photo() {
		return user_photo;
	}

	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}

	public String getVer_uid() {
		return ver_uid;
	}

	public void setVer_uid(String ver_uid) {
		this.ver_uid = ver_uid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getCountyname() {
		return countyname;
	}

	public void setCountyname(String countyname) {
		this.countyname = countyname;
	}

	public String getVillagename() {
		return villagename;
	}

	public void setVillagename(String villagename) {
		this.villagename = villagename;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getShouhuoMobile() {
		return shouhuoMobile;
	}

	public void setShouhuoMobile(String shouhuoMobile) {
		this.shouhuoMobile = shouhuoMobile;
	}

	/**
	 * Returns the value parse read from "e_purse_password", which is separate from
	 * getE_purse_password, the getter parse leaves unfilled.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * idZPhotoUrl and idFPhotoUrl hold the "id_zphoto" and "id_fphoto" values exactly as received,
	 * with no server prefix, unlike user_photo.
	 */
	public String getIdZPhotoUrl() {
		return idZPhotoUrl;
	}

	public void setIdZPhotoUrl(String idZPhotoUrl) {
		this.idZPhotoUrl = idZPhotoUrl;
	}

	public String getIdFPhotoUrl() {
		return idFPhotoUrl;
	}

	public void setIdFPhotoUrl(String idFPhotoUrl) {
		this.idFPhotoUrl = idFPhotoUrl;
	}

	public String getExpVillageId() {
		return expVillageId;
	}

	public void setExpVillageId(String expVillageId) {
		this.expVillageId = expVillageId;
	}

	public String getExpCityName() {
		return expCityName;
	}

	public void setExpCityName(String expCityName) {
		this.expCityName = expCityName;
	}

	public String getExpCountyName() {
		return expCountyName;
	}

	public void setExpCountyName(String expCountyName) {
		this.expCountyName = expCountyName;
	}
}
