package com.calnerix.vegetablemarket.bean.stallower;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product catalog of a stall, with how many kinds of product the stall sells in it.
 */
public class StallVegetableKindBean {

    private String child_id;

    private String child_name;

    /**
     * Kept as the server's text, ready to be shown.
     */
    private String product_type_count;

    /**
     * Selection state that is not taken from JSON. parse always sets it to false.
     */
    private boolean isChoosen;

    /**
     * Builds a new list from the "SellerCatalogs" array of the reply text. The list is empty
     * unless error_code is "SUCCESS" and the array is present.
     */
    public List<StallVegetableKindBean> parse(String result) throws JSONException {
        List<StallVegetableKindBean> list = new ArrayList<StallVegetableKindBean>();
        JSONObject jsonObject = new JSONObject(result);
        String error_code = JSONUtils.getString(jsonObject, "error_code", "");
        if (error_code.equals("SUCCESS")) {
            JSONArray array = JSONUtils.getJSONArray(jsonObject, "SellerCatalogs");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    StallVegetableKindBean bean = new StallVegetableKindBean();
                    bean.setChild_id(JSONUtils.getString(object, "child_id", ""));
                    bean.setChild_name(JSONUtils.getString(object, "child_name", ""));
                    bean.setProduct_type_count(JSONUtils.getString(object, "product_type_count", ""));
                    bean.setChoosen(false);
                    list.add(bean);
                }
            }
        }
        return list;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getProduct_type_count() {
        return product_type_count;
    }

    public void setProduct_type_count(String product_type_count) {
        this.product_type_count = product_type_count;
    }

    public boolean isChoosen() {
        return isChoosen;
    }

    public void setChoosen(boolean isChoosen) {
        this.isChoosen = isChoosen;
    }

}
