package com.calnerix.vegetablemarket.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One delivery address of the user's address list: the consignee, the map place (POI) it lies at
 * and the house number there. idDefault is a marker the address list screens keep for the row
 * shown as chosen; it is not read from the server.
 */
public class QueryAddressBean {
	private String id;
	private String consignee;// 收货人
	private String mobile;
	private String house_number;// 门牌号
	private String poi_id;
	private String default_flag;// 1为默认地址
	private String lat;
	private String lng;
	private PoiBean salPoiEntity;// 地址所在的地点
	private boolean idDefault;

	/**
	 * Builds a new list from the "modelList" array of the reply text, without touching this
	 * instance. A missing "modelList" gives an empty list.
	 */
	public List<QueryAddressBean> parse(String result) throws JSONException {
		List<QueryAddressBean> list = new ArrayList<QueryAddressBean>();
		JSONObject jsonObject = new JSONObject(result);
		JSONArray array = JSONUtils.getJSONArray(jsonObject, "modelList");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				QueryAddressBean bean = new QueryAddressBean();
				bean.setId(JSONUtils.getString(object, "id", ""));
				bean.setConsignee(JSONUtils.getString(object, "consignee", ""));
				bean.setMobile(JSONUtils.getString(object, "mobile", ""));
				bean.setHouse_number(JSONUtils.getString(object, "house_number", ""));
				bean.setPoi_id(JSONUtils.getString(object, "poi_id", ""));
				bean.setDefault_flag(JSONUtils.getString(object, "default_flag", ""));
				bean.setLat(JSONUtils.getString(object, "lat", ""));
				bean.setLng(JSONUtils.getString(object, "lng", ""));
				JSONObject poiObject = JSONUtils.getJSONObject(object, "salPoiEntity");
				if (poiObject != null) {
					PoiBean poi = new PoiBean();
					poi.setId(JSONUtils.getString(poiObject, "id", ""));
					poi.setName(JSONUtils.getString(poiObject, "name", ""));
					poi.setAddress(JSONUtils.getString(poiObject, "address", ""));
					poi.setLocation(JSONUtils.getString(poiObject, "location", ""));
					poi.setPname(JSONUtils.getString(poiObject, "pname", ""));
					poi.setCityname(JSONUtils.getString(poiObject, "cityname", ""));
					poi.setAdname(JSONUtils.getString(poiObject, "adname", ""));
					bean.setSalPoiEntity(poi);
				}
				list.add(bean);
			}
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHouse_number() {
		return house_number;
	}

	public void setHouse_number(String house_number) {
		this.house_number = house_number;
	}

	public String getPoi_id() {
		return poi_id;
	}

	public void setPoi_id(String poi_id) {
		this.poi_id = poi_id;
	}

	public String getDefault_flag() {
		return default_flag;
	}

	public void setDefault_flag(String default_flag) {
		this.default_flag = default_flag;
	}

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

	public PoiBean getSalPoiEntity() {
		return salPoiEntity;
	}

	public void setSalPoiEntity(PoiBean salPoiEntity) {
		this.salPoiEntity = salPoiEntity;
	}

	public boolean getIdDefault() {
		return idDefault;
	}

	public void setIdDefault(boolean idDefault) {
		this.idDefault = idDefault;
	}

}
