/*
 * Turns a JSON response text into a list of kind records: parse reads the "modelList" array and
 * builds one VegetableKindsBean per element, copying fourteen string keys into the fields of the
 * same name through JSONUtils. Every field is a String, the is_ flags and order_no included, so
 * callers compare or convert them themselves. The text field is never filled by parse and changes
 * only through setText.
 */
package com.calnerix.vegetablemarket.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VegetableKindsBean {

    /**
     * Held only through getText and setText; parse leaves it null on every bean it builds.
     */
    private String text;
    private String child;
    private String code;
    private String id;
    private String is_hot;
    private String is_recd;
    private String is_top;
    private String is_used;
    private String jump_url;
    private String label_group;
    private String logo;
    private String name;
    private String order_no;
    private String parent_id;
    private String tpl_add;

    public VegetableKindsBean() {
    }

    /**
     * Instance method that never reads or writes the receiver's own fields and returns fresh
     * beans, so any instance, even an empty one from the no-argument constructor, can be used to
     * call it. A result that is not a JSON object text makes the JSONObject constructor throw
     * JSONException to the caller.
     */
    public ArrayList<VegetableKindsBean> parse(String result)
            throws JSONException {
        ArrayList<VegetableKindsBean> status = new ArrayList<VegetableKindsBean>();
        JSONObject object = new JSONObject(result);
        JSONArray postArrary = JSONUtils.getJSONArray(object, "modelList");

        // A missing or empty modelList gives an empty list, not null, so callers can iterate
        // without a null check.
        if (postArrary == null || postArrary.length() <= 0) {
            return status;
        }

        for (int i = 0; i < postArrary.length(); i++) {
            // getJSONObject throws JSONException when an element is not an object, which aborts
            // the whole parse and discards the beans built so far, since the list is only returned
            // at the end.
            JSONObject postObject = postArrary.getJSONObject(i);

            VegetableKindsBean items = new VegetableKindsBean();
            // A single space is passed as the default argument for every key here, where the
            // stallower beans pass an empty string.
            items.setChild(JSONUtils.getString(postObject, "child", " "));
            items.setCode(JSONUtils.getString(postObject, "code", " "));
            items.setId(JSONUtils.getString(postObject, "id", " "));
            items.setIs_hot(JSONUtils.getString(postObject, "is_hot", " "));
            items.setIs_recd(JSONUtils.getString(postObject, "is_recd", " "));
            items.setIs_top(JSONUtils.getString(postObject, "is_top", " "));
            items.setIs_used(JSONUtils.getString(postObject, "is_used", " "));
            items.setJump_url(JSONUtils.getString(postObject, "jump_url", " "));
            items.setLabel_group(JSONUtils.getString(postObject,
                    "label_group", " "));
            items.setLogo(JSONUtils.getString(postObject, "logo", " "));
            items.setName(JSONUtils.getString(postObject, "name", " "));
            items.setOrder_no(JSONUtils.getString(postObject, "order_no", " "));
            items.setParent_id(JSONUtils.getString(postObject, "parent_id", " "));
            items.setTpl_add(JSONUtils.getString(postObject, "tpl_add", " "));

            // Beans are appended in array order, so modelList [{"id":"1"},{"id":"2"}] yields the
            // bean with id 1 first and id 2 second.
            status.add(items);
        }
        return status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_recd() {
        return is_recd;
    }

    public void setIs_recd(String is_recd) {
        this.is_recd = is_recd;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_used() {
        return is_used;
    }

    public void setIs_used(String is_used) {
        this.is_used = is_used;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getLabel_group() {
        return label_group;
    }

    public void setLabel_group(String label_group) {
        this.label_group = label_group;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getTpl_add() {
        return tpl_add;
    }

    public void setTpl_add(String tpl_add) {
        this.tpl_add = tpl_add;
    }

}
