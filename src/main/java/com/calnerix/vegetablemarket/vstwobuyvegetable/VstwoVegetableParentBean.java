/*
 * Models one product category with its product list and builds the category list from a JSON
 * array. parseToList maps each array object to a group, and its "catlist" entries to
 * VstwoVegetableChildBean objects. Groups are kept only if they have at least one child. Missing
 * string fields become empty text through JSONUtils.optString's fallback. The adapter shows each
 * group's name and count as a header and its children as rows.
 */
package com.calnerix.vegetablemarket.vstwobuyvegetable;

import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VstwoVegetableParentBean {
	private static final String TAG = "VstwoVegetableParentBean";
	private String name;
	private String count;
	private String id;
	/**
	 * parseToList never sets this field, so it stays 0 unless a caller sets it through its setter.
	 */
	private int preTotalCount;
	private List<VstwoVegetableChildBean> childBeans;
    public static List<VstwoVegetableParentBean> parseToList(JSONArray jsonArray) throws JSONException {
    	// A null or empty array returns null rather than an empty list, so callers must check for
    	// null.
    	if(jsonArray!=null&&jsonArray.length()>0){
    		List<VstwoVegetableParentBean> list=new ArrayList<>();
    		for (int i = 0; i < jsonArray.length(); i++) {
    			JSONObject parentObject = jsonArray.optJSONObject(i);
    			VstwoVegetableParentBean parentBean=new VstwoVegetableParentBean();
    			parentBean.setName(JSONUtils.optString(parentObject, "name", ""));
    			parentBean.setId(JSONUtils.optString(parentObject, "id", ""));
    			parentBean.setCount(JSONUtils.optString(parentObject, "count", ""));
    			JSONArray childJsonArray = JSONUtils.optJSONArray(parentObject, "catlist");
    			LogUtils.i("entity", TAG, "childJsonArray="+childJsonArray);
    			// A group whose catlist is missing or empty is dropped. For example, three groups
    			// with one empty catlist give a two-element list, so list positions no longer
    			// match array indices.
    			if(childJsonArray!=null&&childJsonArray.length()>0){
    				List<VstwoVegetableChildBean> chiList=new ArrayList<>();
    				for (int j = 0; j < childJsonArray.length(); j++) {
    					JSONObject childObject = childJsonArray.optJSONObject(j);
    					VstwoVegetableChildBean childBean=new VstwoVegetableChildBean();
    					childBean.setCover_pictures(JSONUtils.optString(childObject, "cover_pictures", ""));
    					childBean.setId(JSONUtils.optString(childObject, "id", ""));
    					childBean.setJprice(JSONUtils.optString(childObject, "jprice", ""));

    					childBean.setName(JSONUtils.optString(childObject, "name", ""));
    					childBean.setScount(JSONUtils.optString(childObject, "scount", ""));
    					childBean.setSpec_name(JSONUtils.optString(childObject, "spec_name", ""));
        				// A missing p_count becomes empty text, which the adapter treats like 0.
        				childBean.setP_count(JSONUtils.optString(childObject, "p_count", ""));
    					LogUtils.i("entity", TAG, "childBean="+childBean);
    					chiList.add(childBean);
					}
    				parentBean.setChildBeans(chiList);
    				LogUtils.i("entity", TAG, "chiList="+chiList);
        			list.add(parentBean);
    			}
    			
    		}
    		// The list is empty if every group had no children.
    		return list;
    	}
    	return null;
    }
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public List<VstwoVegetableChildBean> getChildBeans() {
		return childBeans;
	}
	public void setChildBeans(List<VstwoVegetableChildBean> childBeans) {
		this.childBeans = childBeans;
	}
	@Override
	public String toString() {
		return "VstwoVegetableParentBean [name=" + name + ", count=" + count + ", id=" + id + ", childBeans="
				+ childBeans + "]";
	}
	public int getPreTotalCount() {
		return preTotalCount;
	}
	public void setPreTotalCount(int preTotalCount) {
		this.preTotalCount = preTotalCount;
	}
	
}
