/*
 * Keeps the signed-in user's profile, delivery address, location and search terms in a private
 * SharedPreferences file named "userinfo", behind one lazily created shared instance. The
 * constructor loads most keys into fields. Each getter either rereads its key on every call or
 * returns the cached field, reloading only when that field is empty. Each setter commits a changed
 * value synchronously and then updates its field. setLoginUserInfo pushes a UserBean through those
 * setters, addSearchHistory rebuilds the search-term set, and clear drops cached fields and wipes
 * the file; missing keys read back as "" (null for the search-term set).
 */
package com.calnerix.vegetablemarket.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.UserBean;
import com.calnerix.vegetablemarket.utils.SystemUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * user info
 */

public class UserInfo {

	/**
	 * Preference names used only inside this class; each one pairs with exactly one field and its
	 * getter/setter.
	 */
	private final String KEY_EXPTAKERNAME = "expTakerName";
	private final String KEY_EXPTAKERPHONE = "expTakerPhone";
	private final String KEY_ADDRESSID = "addressId";
	private final String KEY_PHONE = "phone";
	private final String KEY_SEARCHHISTORY = "searchHistory";
	private final String KEY_USER_HEAD = "headUrl";
	private final String KEY_USER_ID = "userId";
	private final String KEY_EXPRESSMAN_FLAG = "expressmanFlag";
	private final String KEY_NICKNAME = "nickname";
	private final String KEY_IDNUM = "idnum";

	/**
	 * Not final, so reassigning it from elsewhere changes which key getRealName, setRealName and
	 * the constructor read and write.
	 */
	public static String KEY_REALNAME = "realname";
	/**
	 * Public key names, so other classes can address the same entries in the "userinfo" file
	 * directly.
	 */
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_CITYNAME = "cityname";
	public static final String KEY_COUNTYNAME = "countyname";
	public static final String KEY_VILLAGENAME = "villagename";
	public static final String KEY_CONSIGNEE = "consignee";
	public static final String KEY_SHOUHUOMOBILE = "shouhuomobile";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_PROVINCE_ID = "provinceId";
	public static final String KEY_CITY_ID = "cityId";
	public static final String KEY_COUNTRY_ID = "countryId";
	public static final String KEY_VILLAGE_ID = "villageId";
	public static final String KEY_PROVINCE_NAME = "provinceName";
	public static final String KEY_EXPVILLAGENAME = "expvillagename";
	public static final String KEY_EXPCITYNAME = "expcityname";
	public static final String KEY_EXPCOUNTYNAME = "expcountyname";
	public static final String KEY_EXPVILLAGEID = "expvillagenameid";
	public static final String KEY_LAT = "lat";
	public static final String KEY_LNG = "lng";
	public static final String KEY_CHOOSE_LAT = "chooselat";
	public static final String KEY_CHOOSE_LNG = "chooselng";
	public static final String KEY_CHOOSE_ADDRESS = "chooseaddress";
	public static final String KEY_CHOOSE_ADDRESSID = "chooseaddressid";
	public static final String KEY_CHOOSE_SENDER = "chooseSender";
	public static final String KEY_CHOOSE_PHONE = "choosePhone";



	/**
	 * Returns the in-memory list as is; it is never persisted, so it is null until setIsPraise is
	 * called and is lost when the process ends.
	 */
	public List<Map<String, Boolean>> getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(List<Map<String, Boolean>> isPraise) {
		this.isPraise = isPraise;
	}

	/**
	 * Held only in memory; not loaded by the constructor and not reset by clear.
	 */
	private  List<Map<String,Boolean>> isPraise;

	/**
	 * Creates the instance on first call and returns that same object afterwards. The first call
	 * must happen once App.getContext() can supply a context, because the constructor opens the
	 * preferences file through it.
	 */
	public static UserInfo getInstance(){
		if (null == instance) {
			instance = new UserInfo();
		}
		return instance;
	}
	
	private static UserInfo instance;
	/**
	 * The single backing store; every setter writes here with commit(), so each write finishes on
	 * disk before the setter returns.
	 */
	private SharedPreferences pref;
	
	/**
	 * Warms the cache for most keys. headUrl and the four exp* address fields are not read here;
	 * their getters load them on first use because the fields start null and so count as empty.
	 */
	private UserInfo(){
		pref = App.getContext().getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		expTakerName = pref.getString(KEY_EXPTAKERNAME, "");
		expTakerPhone = pref.getString(KEY_EXPTAKERPHONE, "");
		addressId= pref.getString(KEY_ADDRESSID, "");
		phone = pref.getString(KEY_PHONE, "");
		userId = pref.getString(KEY_USER_ID, "");
		nickname = pref.getString(KEY_NICKNAME, "");
		idnum = pref.getString(KEY_IDNUM, "");
		expressmanFlag = pref.getString(KEY_EXPRESSMAN_FLAG, "");
		cityname = pref.getString(KEY_CITYNAME, "");
		realname = pref.getString(KEY_REALNAME, "");
		countyname = pref.getString(KEY_COUNTYNAME, "");
		villagename = pref.getString(KEY_VILLAGENAME, "");
		address = pref.getString(KEY_ADDRESS, "");
		consignee = pref.getString(KEY_CONSIGNEE, "");
		shouhuoMobile = pref.getString(KEY_SHOUHUOMOBILE, "");
		provinceId = pref.getString(KEY_PROVINCE_ID, "");
		cityId = pref.getString(KEY_CITY_ID, "");
		countryId = pref.getString(KEY_COUNTRY_ID, "");
		villageId = pref.getString(KEY_VILLAGE_ID, "");
		password = pref.getString(KEY_PASSWORD, "");
		provinceName = pref.getString(KEY_PROVINCE_NAME, "");
		lng = pref.getString(KEY_LNG, "");
		lat = pref.getString(KEY_LAT, "");
		chooseLng = pref.getString(KEY_CHOOSE_LNG, "");
		chooseLat = pref.getString(KEY_CHOOSE_LAT, "");
		chooseAddress = pref.getString(KEY_CHOOSE_ADDRESS, "");
		chooseAddressId=pref.getString(KEY_CHOOSE_ADDRESSID, "");
		chooseSender = pref.getString(KEY_CHOOSE_SENDER, "");
		choosePhone = pref.getString(KEY_CHOOSE_PHONE, "");
		// A null default leaves the field null when no history has been saved, unlike the string
		// fields, which default to "".
		searchHistory = pref.getStringSet(KEY_SEARCHHISTORY, null);
	}



	/**
	 * Rereads the key on every call, so a value written to the file through another path is always
	 * seen; the field only serves the setter's comparison.
	 */
	public String getExpTakerName() {
		expTakerName = pref.getString(KEY_EXPTAKERNAME, "");
		return expTakerName;
	}



	/**
	 * Compares references, not contents: a different String object with the same text still causes
	 * a commit. When the references match, nothing is written.
	 */
	public void setExpTakerName(String expTakerName) {
		if(this.expTakerName != expTakerName){
			pref.edit().putString(KEY_EXPTAKERNAME, expTakerName).commit();
		}
		this.expTakerName = expTakerName;
	}



	public String getExpTakerPhone() {
		expTakerPhone= pref.getString(KEY_EXPTAKERPHONE, "");
		return expTakerPhone;
	}



	public void setExpTakerPhone(String expTakerPhone) {
		if(this.expTakerPhone != expTakerPhone){
			pref.edit().putString(KEY_EXPTAKERPHONE, expTakerPhone).commit();
		}
		this.expTakerPhone = expTakerPhone;
	}



	/**
	 * Same reread-every-time pattern as getExpTakerName; getAddressId, getProvinceName,
	 * getChooseSender, getChoosePhone and getPassword all follow it.
	 */
	public String getAddressId() {
		addressId= pref.getString(KEY_ADDRESSID, "");
		return addressId;
	}



	public void setAddressId(String addressId) {
		if(this.addressId != addressId){
			pref.edit().putString(KEY_ADDRESSID, addressId).commit();
		}
		this.addressId = addressId;
	}
	public String getProvinceName() {
		provinceName = pref.getString(KEY_PROVINCE_NAME, "");
		return provinceName;
	}



	public void setProvinceName(String provinceName) {
		if(this.provinceName != provinceName){
			pref.edit().putString(KEY_PROVINCE_NAME, provinceName).commit();
		}
		this.provinceName = provinceName;
	}

	public String getChooseSender() {
		chooseSender = pref.getString(KEY_CHOOSE_SENDER, "");
		return chooseSender;
	}



	public void setChooseSender(String chooseSender) {
		if(this.chooseSender != chooseSender){
			pref.edit().putString(KEY_CHOOSE_SENDER, chooseSender).commit();
		}
		this.chooseSender = chooseSender;
	}
	public String getChoosePhone() {
		choosePhone = pref.getString(KEY_CHOOSE_PHONE, "");
		return choosePhone;
	}



	public void setChoosePhone(String choosePhone) {
		if(this.choosePhone != choosePhone){
			pref.edit().putString(KEY_CHOOSE_PHONE, choosePhone).commit();
		}
		this.choosePhone = choosePhone;
	}
	public String getPassword() {
		password = pref.getString(KEY_PASSWORD, "");
		return password;
	}



	public void setPassword(String password) {
		if(this.password != password){
			pref.edit().putString(KEY_PASSWORD, password).commit();
		}
		this.password = password;
	}



	/**
	 * Reloads only when the cached value is null or "". Example: after clear() sets phone to null,
	 * this reads the wiped file and returns "", caching "" so later calls read again until a
	 * non-empty value is set.
	 */
	public String getPhone() {
		if(TextUtils.isEmpty(phone)){
			phone = pref.getString(KEY_PHONE, "");
		}
		return phone;
	}



	/**
	 * Writes when the cache is empty or the text differs. Example: cached "" and new "" still
	 * commits; cached "X" and new "X" skips the write. Passing null commits putString(key, null),
	 * which removes the key.
	 */
	public void setPhone(String phone) {
		if(TextUtils.isEmpty(this.phone) || !this.phone.equals(phone)){
			pref.edit().putString(KEY_PHONE, phone).commit();
		}
		this.phone = phone;
	}



	public String getNickename() {
		if(TextUtils.isEmpty(nickname)){
			nickname = pref.getString(KEY_NICKNAME, "");
		}
		return nickname;
	}



	public void setNickename(String nickname) {
		if(TextUtils.isEmpty(this.nickname) || !this.nickname.equals(nickname)){
			pref.edit().putString(KEY_NICKNAME, nickname).commit();
		}
		this.nickname = nickname;
	}



	public String getIdnum() {
		if(TextUtils.isEmpty(idnum)){
			idnum = pref.getString(KEY_IDNUM, "");
		}
		return idnum;
	}



	public void setIdnum(String idnum) {
		if(TextUtils.isEmpty(this.idnum) || !this.idnum.equals(idnum)){
			pref.edit().putString(KEY_IDNUM, idnum).commit();
		}
		this.idnum = idnum;
	}
	public String getRealName() {
		if(TextUtils.isEmpty(realname)){
			realname = pref.getString(KEY_REALNAME, "");
		}
		return realname;
	}

	/**
	 * Same check as setPhone; the editor is taken into a local only to call putString and commit
	 * on it.
	 */
	public void setRealName(String realname) {
		if(TextUtils.isEmpty(this.realname) || !this.realname.equals(realname)){
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(KEY_REALNAME, realname).commit();
		}
		this.realname = realname;


	}

	public String getCityName() {
		if(TextUtils.isEmpty(cityname)){
			cityname = pref.getString(KEY_CITYNAME, "");
		}
		return cityname;
	}



	/**
	 * Both log calls print the incoming city name at error level, the second only when a write
	 * happens.
	 */
	public void setCityName(String cityname) {
		Log.e("123","cityname11=="+cityname);
		if(TextUtils.isEmpty(this.cityname) || !this.cityname.equals(cityname)){
			SharedPreferences.Editor editor = pref.edit();
			Log.e("123","cityname22=="+cityname);
			editor.putString(KEY_CITYNAME, cityname).commit();
		}
		this.cityname = cityname;
	}



	public String getCountyName() {
		if(TextUtils.isEmpty(countyname)){
			countyname = pref.getString(KEY_COUNTYNAME, "");
		}
		return countyname;
	}



	/**
	 * Stores under KEY_COUNTYNAME and pairs with getCountyName, despite the shorter method name.
	 */
	public void setCountName(String countyname) {
		if(TextUtils.isEmpty(this.countyname) || !this.countyname.equals(countyname)){
			pref.edit().putString(KEY_COUNTYNAME, countyname).commit();
		}
		this.countyname = countyname;
	}



	public String getVillageName() {
		if(TextUtils.isEmpty(villagename)){
			villagename = pref.getString(KEY_VILLAGENAME, "");
		}
		return villagename;
	}



	public void setVillageName(String villagename) {
		if(TextUtils.isEmpty(this.villagename) || !this.villagename.equals(villagename)){
			pref.edit().putString(KEY_VILLAGENAME, villagename).commit();
		}
		this.villagename = villagename;
	}



	public String getAddress() {
		if(TextUtils.isEmpty(address)){
			address = pref.getString(KEY_ADDRESS, "");
		}
		return address;
	}



	public void setAddress(String address) {
		if(TextUtils.isEmpty(this.address) || !this.address.equals(address)){
			pref.edit().putString(KEY_ADDRESS, address).commit();
		}
		this.address = address;
	}



	public String getConsignee() {
		if(TextUtils.isEmpty(consignee)){
			consignee = pref.getString(KEY_CONSIGNEE, "");
		}
		return consignee;
	}



	public void setConsignee(String consignee) {
		if(TextUtils.isEmpty(this.consignee) || !this.consignee.equals(consignee)){
			pref.edit().putString(KEY_CONSIGNEE, consignee).commit();
		}
		this.consignee = consignee;
	}



	public String getShouHuoMobile() {
		if(TextUtils.isEmpty(shouhuoMobile)){
			shouhuoMobile = pref.getString(KEY_SHOUHUOMOBILE, "");
		}
		return shouhuoMobile;
	}



	public void setShouHuoMobile(String shouhuoMobile) {
		if(TextUtils.isEmpty(this.shouhuoMobile) || !this.shouhuoMobile.equals(shouhuoMobile)){
			pref.edit().putString(KEY_SHOUHUOMOBILE, shouhuoMobile).commit();
		}
		this.shouhuoMobile = shouhuoMobile;
	}



	public String getUserId() {
		if(TextUtils.isEmpty(userId)){
			userId = pref.getString(KEY_USER_ID, "");
		}
		return userId;
	}



	public void setUserId(String userId) {
		if(TextUtils.isEmpty(this.userId) || !this.userId.equals(userId)){
			pref.edit().putString(KEY_USER_ID, userId).commit();
		}
		this.userId = userId;
	}



	/**
	 * headUrl is not loaded by the constructor, so the first call always reaches the file.
	 */
	public String getHeadUrl() {
		if(TextUtils.isEmpty(headUrl)){
			headUrl = pref.getString(KEY_USER_HEAD, "");
		}
		return headUrl;
	}



	public void setHeadUrl(String headUrl) {
		if(TextUtils.isEmpty(this.headUrl) || !this.headUrl.equals(headUrl)){
			pref.edit().putString(KEY_USER_HEAD, headUrl).commit();
		}
		this.headUrl = headUrl;
	}



	/**
	 * Returns the flag as stored text; no parsing or validation is done here.
	 */
	public String getExpressManFlag() {
		if(TextUtils.isEmpty(expressmanFlag)){
			expressmanFlag = pref.getString(KEY_EXPRESSMAN_FLAG, "");
		}
		return expressmanFlag;
	}



	public void setExpressManFlag(String expressmanFlag) {
		if(TextUtils.isEmpty(this.expressmanFlag)  || !this.expressmanFlag.equals(expressmanFlag)){
			pref.edit().putString(KEY_EXPRESSMAN_FLAG, expressmanFlag).commit();
		}
		this.expressmanFlag = expressmanFlag;
	}

	public String getProvinceId() {
		if(TextUtils.isEmpty(provinceId)){
			provinceId = pref.getString(KEY_PROVINCE_ID, "");
		}
		return provinceId;
	}



	public void setProvinceId(String provinceId) {
		if(TextUtils.isEmpty(this.provinceId)  || !this.provinceId.equals(provinceId)){
			pref.edit().putString(KEY_PROVINCE_ID, provinceId).commit();
		}
		this.provinceId = provinceId;
	}

	public String getCityId() {
		if(TextUtils.isEmpty(cityId)){
			cityId = pref.getString(KEY_CITY_ID, "");
		}
		return cityId;
	}



	public void setCityId(String cityId) {
		if(TextUtils.isEmpty(this.cityId)  || !this.cityId.equals(cityId)){
			pref.edit().putString(KEY_CITY_ID, cityId).commit();
		}
		this.cityId = cityId;
	}
	public String getCountryId() {
		if(TextUtils.isEmpty(countryId)){
			countryId = pref.getString(KEY_COUNTRY_ID, "");
		}
		return countryId;
	}



	public void setCountryId(String countryId) {
		if(TextUtils.isEmpty(this.countryId)  || !this.countryId.equals(countryId)){
			pref.edit().putString(KEY_COUNTRY_ID, countryId).commit();
		}
		this.countryId = countryId;
	}
	public String getVillageId() {
		if(TextUtils.isEmpty(villageId)){
			villageId = pref.getString(KEY_VILLAGE_ID, "");
		}
		return villageId;
	}



	public void setVillageId(String villageId) {
		if(TextUtils.isEmpty(this.villageId)  || !this.villageId.equals(villageId)){
			pref.edit().putString(KEY_VILLAGE_ID, villageId).commit();
		}
		this.villageId = villageId;
	}
	/**
	 * Like the other exp* getters, this loads lazily because the constructor skips this key.
	 */
	public String getExpVillageId() {
		if(TextUtils.isEmpty(expVillageId)){
			expVillageId = pref.getString(KEY_EXPVILLAGEID, "");
		}
		return expVillageId;
	}



	public void setExpVillageId(String expVillageId) {
		if(TextUtils.isEmpty(this.expVillageId)  || !this.expVillageId.equals(expVillageId)){
			pref.edit().putString(KEY_EXPVILLAGEID, expVillageId).commit();
		}
		this.expVillageId = expVillageId;
	}
	/**
	 * Reloads from the file when the cache is null or empty, and otherwise returns the cached set
	 * itself, so a caller that modifies the returned set changes the cache directly.
	 */
	public Set<String> getSearchHistory() {
		if(null == searchHistory || searchHistory.size() == 0){
			searchHistory = pref.getStringSet(KEY_SEARCHHISTORY, null);
		}
		return searchHistory;
	}



	/**
	 * With a non-empty cache, commits only when the new set's contents differ (Set.equals compares
	 * elements). With a null or empty cache it always commits. A null argument removes the key.
	 */
	public void setSearchHistory(Set<String> searchHistory) {
		if(null != this.searchHistory && this.searchHistory.size() != 0){

			if(!this.searchHistory.equals(searchHistory)){
				pref.edit().putStringSet(KEY_SEARCHHISTORY, searchHistory).commit();
			}
		}else{
			pref.edit().putStringSet(KEY_SEARCHHISTORY, searchHistory).commit();
		}
		this.searchHistory = searchHistory;
	}



	/**
	 * Cached copies of the preference values; null means not yet loaded or cleared, and the lazy
	 * getters treat null and "" alike.
	 */
	private String expTakerName;
	private String expTakerPhone;
	private String addressId;
	private String phone;
	private Set<String> searchHistory;
	private String headUrl;
	private String nickname;
	private String idnum;
	private String userId;
	private String expressmanFlag;
	private String realname;
	private String cityname;
	private String countyname;
	private String villagename;
	private String address;
	private String consignee;
	private String shouhuoMobile;
	private String provinceId;
	private String cityId;
	private String countryId;
	private String villageId;
	private String password;
	private String provinceName;
	private String expVillageName;
	private String expVillageId;
	private String expCountyName;
	private String expCityName;
	private String lat;
	private String lng;
	private String chooseLng;
	private String chooseLat;
	private String chooseAddress;
	private String chooseAddressId;
	private String chooseSender;
	private String choosePhone;

	/**
	 * Lazy pattern: rereads KEY_EXPVILLAGENAME only while the cached name is null or "".
	 */
	public String getExpVillageName() {
		if(TextUtils.isEmpty(expVillageName)){
			expVillageName = pref.getString(KEY_EXPVILLAGENAME, "");
		}
		return expVillageName;
	}



	public void setExpVillageName(String expVillageName) {
		if(TextUtils.isEmpty(this.expVillageName)  || !this.expVillageName.equals(expVillageName)){
			pref.edit().putString(KEY_EXPVILLAGENAME, expVillageName).commit();
		}
		this.expVillageName = expVillageName;
	}



	public String getExpCityName() {
		if(TextUtils.isEmpty(expCityName)){
			expCityName = pref.getString(KEY_EXPCITYNAME, "");
		}
		return expCityName;
	}



	public void setExpCityName(String expCityName) {
		if(TextUtils.isEmpty(this.expCityName)  || !this.expCityName.equals(expCityName)){
			pref.edit().putString(KEY_EXPCITYNAME, expCityName).commit();
		}
		this.expCityName = expCityName;
	}



	public String getExpCountyName() {
		if(TextUtils.isEmpty(expCountyName)){
			expCountyName = pref.getString(KEY_EXPCOUNTYNAME, "");
		}
		return expCountyName;
	}



	public void setExpCountyName(String expCountyName) {
		if(TextUtils.isEmpty(this.expCountyName)  || !this.expCountyName.equals(expCountyName)){
			pref.edit().putString(KEY_EXPCOUNTYNAME, expCountyName).commit();
		}
		this.expCountyName = expCountyName;
	}
	/**
	 * Coordinates are kept as strings exactly as received; nothing here converts them to numbers.
	 */
	public String getLat() {
		if(TextUtils.isEmpty(lat)){
			lat = pref.getString(KEY_LAT, "");			
		}
		return lat;
	}
	public void setLat(String lat) {
		if(TextUtils.isEmpty(this.lat)  || !this.lat.equals(lat)){
			pref.edit().putString(KEY_LAT, lat).commit();
		}
		this.lat = lat;
	}
	public String getLng() {
		if(TextUtils.isEmpty(lng)){
			lng = pref.getString(KEY_LNG, "");			
		}
		return lng;
	}
	public void setLng(String lng) {
		if(TextUtils.isEmpty(this.lng)  || !this.lng.equals(lng)){
			pref.edit().putString(KEY_LNG, lng).commit();
		}
		this.lng = lng;
	}
	/**
	 * The choose* coordinates are kept under separate keys from lat and lng, so setting one pair
	 * never changes the other.
	 */
	public String getChooseLat() {
		if(TextUtils.isEmpty(chooseLat)){
			chooseLat = pref.getString(KEY_CHOOSE_LAT, "");			
		}
		return chooseLat;
	}
	public void setChooseLat(String chooseLat) {
		if(TextUtils.isEmpty(this.chooseLat)  || !this.chooseLat.equals(chooseLat)){
			pref.edit().putString(KEY_CHOOSE_LAT, chooseLat).commit();
		}
		this.chooseLat = chooseLat;
	}
	public String getChooseLng() {
		if(TextUtils.isEmpty(chooseLng)){
			chooseLng = pref.getString(KEY_CHOOSE_LNG, "");			
		}
		return chooseLng;
	}
	public void setChooseLng(String chooseLng) {
		if(TextUtils.isEmpty(this.chooseLng)  || !this.chooseLng.equals(chooseLng)){
			pref.edit().putString(KEY_CHOOSE_LNG, chooseLng).commit();
		}
		this.chooseLng = chooseLng;
	}
	public String getChooseAddress() {
		if(TextUtils.isEmpty(chooseAddress)){
			chooseAddress = pref.getString(KEY_CHOOSE_ADDRESS, "");			
		}
		return chooseAddress;
	}



	public void setChooseAddress(String chooseAddress) {
		if(TextUtils.isEmpty(this.chooseAddress)  || !this.chooseAddress.equals(chooseAddress)){
			pref.edit().putString(KEY_CHOOSE_ADDRESS, chooseAddress).commit();
		}
		this.chooseAddress = chooseAddress;
	}


	/**
	 * Lazy pattern: reloads from the file only when the cached value is null or "".
	 */
	public String getChooseAddressId() {
		if(TextUtils.isEmpty(chooseAddressId)){
			chooseAddressId = pref.getString(KEY_CHOOSE_ADDRESSID, "");
		}
		return chooseAddressId;
	}



	public void setChooseAddressId(String chooseAddressId) {
		if(TextUtils.isEmpty(this.chooseAddressId)  || !this.chooseAddressId.equals(chooseAddressId)){
			pref.edit().putString(KEY_CHOOSE_ADDRESSID, chooseAddressId).commit();
		}
		this.chooseAddressId = chooseAddressId;
	}
	/**
	 * Builds a new set instead of editing the current one, then hands it to setSearchHistory,
	 * which decides whether a commit is needed.
	 */
	public void addSearchHistory(String history){
		// HashSet keeps no insertion order, so the stored history has no recency order.
		Set<String> temp = new HashSet<String>();
		if(null != searchHistory && searchHistory.size() > 0){
			if(searchHistory.size() > 5){
				String str = "";
				for (Iterator iterator = searchHistory.iterator(); iterator
						.hasNext();) {
					System.out.println(iterator.next());
					str = (String) iterator.next();
				}
				searchHistory.remove(str);
				
				Log.e("lxy", "sh="+searchHistory.size());
			}
			// Copies every existing entry except one equal to the new term, so a repeated term is
			// held once. Example: {"a","b"} plus "b" copies {"a"}; adding "b" gives {"a","b"},
			// which equals the cache, so nothing is committed.
			for(String str : searchHistory){
				if(!str.equals(history)){
					temp.add(str);
				}
			}
		}
		temp.add(history);
		setSearchHistory(temp);
	}
	
	/*
	 * 登录成功后需要保存的信息
	 */

	public void setLoginUserInfo(UserBean bean){
		// A null bean changes nothing. Otherwise each setter runs its own comparison and commit,
		// so a server value equal to the cached one is not rewritten.
		if(null != bean){
			SystemUtils.print("---set login bean---");
			this.setPhone(bean.getNick_name());
			this.setPhone(bean.getMobile());
			this.setUserId(bean.getId());
			Log.e("ysz","userId=="+bean.getId());
			this.setNickename(bean.getNick_name());
			this.setIdnum(bean.getUser_id_num());
			this.setHeadUrl(bean.getUser_photo());
			this.setExpressManFlag(bean.getExpressman_flag());

			// Address fields from the bean fill the same keys the address getters read.
			this.setCityName(bean.getCityname());
			this.setCountName(bean.getCountyname());
			this.setVillageName(bean.getVillagename());
			this.setAddress(bean.getAddress());
			Log.e("123","bean.getConsignee()"+bean.getConsignee());
			this.setConsignee(bean.getConsignee());
			this.setShouHuoMobile(bean.getShouhuoMobile());
			this.setRealName(bean.getRealname());

			// Region ids are stored as the bean supplies them; the setters only compare strings.
			this.setCityId(bean.getCity_id());
			this.setCountryId(bean.getCounty_id());
			this.setProvinceId(bean.getProvince_id());
			this.setVillageId(bean.getVillage_id());

			// The exp* fields and the password are filled next; the password is stored as the text
			// the bean supplies.
			this.setExpVillageName(bean.getExpVillageName());
			this.setPassword(bean.getPassword());
			this.setExpVillageId(bean.getExpVillageId());
			this.setExpCityName(bean.getExpCityName());
			this.setExpCountyName(bean.getExpCountyName());
			Log.e("123","----login set lat start-----");
			// Login coordinates go to lat and lng only; the choose* location keys keep whatever
			// they already hold.
			this.setLat(bean.getLat());
			this.setLng(bean.getLng());
			Log.e("123","----login set lat end-----");

		}
	}
	/**
	 * Nulls the cached fields listed below so the lazy getters go back to the file. Those getters
	 * then read "" from the wiped file.
	 */
	public void clear(){
		phone = null;
		userId = null;
		nickname = null;
		idnum = null;
		headUrl = null;
		expressmanFlag = null;
		realname = null;
		address = null;
		addressId = null;
		cityname = null;
		consignee = null;
		countyname = null;
		villagename = null;
		shouhuoMobile = null;
		expVillageName = null;
		password = null;
		provinceId = null;
		cityId = null;
		countryId = null;
		villageId = null;
		expVillageId = null;
		expCityName = null;
		expCountyName = null;
		lat = null;
		lng = null;
		chooseLat = null;
		chooseLng = null;
		chooseAddress = null;
		chooseAddressId = null;
		choosePhone = null;
		// Removes every key in the "userinfo" file, including keys whose fields are not reset
		// above, and commits synchronously.
		pref.edit().clear().commit();
	}
	
	
}
