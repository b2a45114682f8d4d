/*
 * Holds one full-reduction rule for a seller as plain strings, and turns the "fullCuts" array of a
 * server JSON object into a list of these beans. parseStall is the only code here that fills the
 * beans. It sets just id, seller_id, amount and full_amount; every other field stays null until a
 * caller sets it.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.bean;

import android.util.Log;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullCuts {
    /**
     * Every field is a String, so amounts and dates are kept as the text the server sent; any
     * arithmetic or date comparison must parse them first.
     */
    private String id	;//	主键id
    private String date_end	;//	到期日期
    private String amount	;//	减免额度
    private String full_amount	;//	满多少钱
    private String create_date	;//	创建日期
    private String use_flag	;//	使用标识
    private String platform_subsidy	;//	平台补贴比率
    private String delete_flag	;//	删除标识
    private String date_begin	;//	开始日期
    private String auto;
    private String seller_id	;//	所属商户id
    private String create_user_id	;//	创建人

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate_end() {
        return date_end;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFull_amount() {
        return full_amount;
    }

    public void setFull_amount(String full_amount) {
        this.full_amount = full_amount;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getUse_flag() {
        return use_flag;
    }

    public void setUse_flag(String use_flag) {
        this.use_flag = use_flag;
    }

    public String getPlatform_subsidy() {
        return platform_subsidy;
    }

    public void setPlatform_subsidy(String platform_subsidy) {
        this.platform_subsidy = platform_subsidy;
    }

    public String getDelete_flag() {
        return delete_flag;
    }

    public void setDelete_flag(String delete_flag) {
        this.delete_flag = delete_flag;
    }

    public String getDate_begin() {
        return date_begin;
    }

    public void setDate_begin(String date_begin) {
        this.date_begin = date_begin;
    }

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }
    /**
     * Returns a new list with one bean per element of the "fullCuts" array, in array order. When
     * that array is null or has length zero the list is simply empty, so this method never returns
     * null.
     */
    public static List<FullCuts> parseStall(JSONObject jsonObject)
            throws JSONException {
        JSONArray cuts_list = JSONUtils.getJSONArray(jsonObject, "fullCuts");
        // Logs the whole array at info level on every call, so a large reply produces a long log
        // line.
        Log.i("678", "---tui,cuts_list="+cuts_list);
        List<FullCuts> beans = new ArrayList<FullCuts>();
        if (null != cuts_list && 0 < cuts_list.length()) {
            for (int i = 0; i < cuts_list.length(); ++i) {
                // getJSONObject throws JSONException if an element is not an object; the exception
                // leaves this method and the beans built so far are dropped.
                JSONObject jsonO = cuts_list.getJSONObject(i);

                FullCuts bean = new FullCuts();

                // Only these four keys are read, each with "" as the last argument; the date,
                // flag, subsidy, auto and creator fields are not filled here.
                bean.setId(JSONUtils.getString(jsonO, "id", ""));
                bean.setSeller_id(JSONUtils.getString(jsonO, "seller_id", ""));
                bean.setAmount(JSONUtils.getString(jsonO, "amount", ""));
                bean.setFull_amount(JSONUtils.getString(jsonO, "full_amount", ""));

                beans.add(bean);
            }
        }

        return beans;
    }
}
