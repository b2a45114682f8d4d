/*
 * Represents one catalog entry (name, code, logo, parent id, flags, ordering and a product-type
 * count) and builds a flat list of these from a JSON array. catalogsParse walks the array by index
 * and reads each element's keys into a new bean, strings through getString with "" as the last
 * argument and the two int fields through getInt with 0. toString prints most fields for logging
 * but leaves out jump_url and parentFlag.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SxcsLeftBean {
    /**
     * child and children are kept as Strings; catalogsParse builds no nested beans from them, so
     * the list it returns is flat.
     */
    private String child;
    private String children;
    private String code;
    private String id;
    private String is_hot;
    private String is_recd;
    private String is_top;
    private String is_used;
    private String label_group;
    private String logo;
    private String name;
    /**
     * order_no is stored but nothing here sorts by it; lists from catalogsParse keep the JSON
     * array's order.
     */
    private int order_no;
    private String parent_id;
    /**
     * product_type_count is a plain int set from the JSON; nothing here counts products to produce
     * it.
     */
    private int product_type_count;
    private String tpl_add;
    private String jump_url;
    private boolean parentFlag; //catalogsParse 不设置，默认为false

    public boolean isParentFlag() {
        return parentFlag;
    }

    public void setParentFlag(boolean parentFlag) {
        this.parentFlag = parentFlag;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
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

    public int getOrder_no() {
        return order_no;
    }

    public void setOrder_no(int order_no) {
        this.order_no = order_no;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public int getProduct_type_count() {
        return product_type_count;
    }

    public void setProduct_type_count(int product_type_count) {
        this.product_type_count = product_type_count;
    }

    public String getTpl_add() {
        return tpl_add;
    }

    public void setTpl_add(String tpl_add) {
        this.tpl_add = tpl_add;
    }

    /**
     * Omits jump_url and parentFlag, so two beans that differ only in those print the same text.
     */
    @Override
    public String toString() {
        return "SxcsLeftBean [child=" + child + ", children=" + children
                + ", code=" + code + ", id=" + id + ", is_hot=" + is_hot
                + ", is_recd=" + is_recd + ", is_top=" + is_top + ", is_used="
                + is_used + ", label_group=" + label_group + ", logo=" + logo
                + ", name=" + name + ", order_no=" + order_no + ", parent_id="
                + parent_id + ", product_type_count=" + product_type_count
                + ", tpl_add=" + tpl_add + "]";
    }

    /**
     * array must not be null, or array.length() throws NullPointerException; an empty array yields
     * an empty list. A non-object element makes getJSONObject throw JSONException, which leaves
     * the method before any list is returned.
     */
    public static List<SxcsLeftBean> catalogsParse(JSONArray array)
            throws JSONException {
        List<SxcsLeftBean> list = new ArrayList<SxcsLeftBean>();
        for (int i = 0; i < array.length(); i++) {
            SxcsLeftBean acb = new SxcsLeftBean();
            // Each line fetches array.getJSONObject(i) again, and each call returns the same
            // stored element i, so all sixteen fields come from one object.
            acb.setChild(JSONUtils.getString(array.getJSONObject(i),"child",""));
            acb.setChildren(JSONUtils.getString(array.getJSONObject(i),"children",""));
            acb.setCode(JSONUtils.getString(array.getJSONObject(i),"code",""));
            acb.setId(JSONUtils.getString(array.getJSONObject(i),"id",""));
            acb.setIs_hot(JSONUtils.getString(array.getJSONObject(i),"is_hot",""));
            acb.setIs_recd(JSONUtils.getString(array.getJSONObject(i),"is_recd",""));
            acb.setIs_top(JSONUtils.getString(array.getJSONObject(i),"is_top",""));
            acb.setIs_used(JSONUtils.getString(array.getJSONObject(i),"is_used",""));
            acb.setJump_url(JSONUtils.getString(array.getJSONObject(i),"jump_url",""));
            acb.setLabel_group(JSONUtils.getString(array.getJSONObject(i),"label_group",""));
            acb.setLogo(JSONUtils.getString(array.getJSONObject(i),"logo",""));
            acb.setName(JSONUtils.getString(array.getJSONObject(i),"name",""));
            // order_no and product_type_count are the only ints, read through getInt with 0 as the
            // last argument rather than as strings.
            acb.setOrder_no(JSONUtils.getInt(array.getJSONObject(i),"order_no",0));
            acb.setParent_id(JSONUtils.getString(array.getJSONObject(i),"parent_id",""));
            acb.setProduct_type_count(JSONUtils.getInt(array.getJSONObject(i), "product_type_count", 0));
            acb.setTpl_add(JSONUtils.getString(array.getJSONObject(i),"tpl_add",""));

            // Beans are appended in index order, so list position i matches array index i, e.g.
            // the third JSON element becomes list.get(2).
            list.add(acb);
        }
        return list;
    }

}
