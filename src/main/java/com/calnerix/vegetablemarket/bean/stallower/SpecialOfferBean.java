/*
 * Parses offers, each holding four string values, from two JSON shapes into SpecialOfferBean
 * lists. parse takes a whole response text, checks its error_code and reads a "modellist" string
 * holding an array; parseStall takes an already parsed object and reads its "fullCuts" array. Both
 * copy the same keys id, seller_id, amount and full_amount, with the element's id stored in
 * specialOffer_id.
 */
package com.calnerix.vegetablemarket.bean.stallower;

import android.text.TextUtils;
import android.util.Log;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 促销实体
 * 
 */
public class SpecialOfferBean {

    private static final String TAG = "SpecialOfferBean";

    private String specialOffer_id;

    private String seller_id;

    private String amount;

    private String full_amount;

    /**
     * Returns null, not an empty list, when error_code is anything but exactly "SUCCESS" or when
     * modellist is empty; it returns an empty list only when modellist holds an empty array, so
     * callers must check for null.
     */
    public static List<SpecialOfferBean> parse(String result)
            throws JSONException {

        List<SpecialOfferBean> specialOfferBeans = null;

        JSONObject jsonObject = null;

        String error_code = "";

        String cuts_list = "";

        jsonObject = new JSONObject(result);

        error_code = JSONUtils.getString(jsonObject, "error_code", "");

        if (error_code.equals("SUCCESS")) // success
        {
            // modellist is fetched as a string and parsed again below; text that is not a JSON
            // array makes new JSONArray throw JSONException out of parse.
            cuts_list = JSONUtils.getString(jsonObject, "modellist", "");

            if (!TextUtils.isEmpty(cuts_list)) {
                specialOfferBeans = new ArrayList<SpecialOfferBean>();

                JSONArray jsonArray = new JSONArray(cuts_list);
                if (jsonArray.length() > 0) {
                    for (int pCounti = 0; pCounti < jsonArray.length(); pCounti++) { // list
                        JSONObject o = jsonArray.getJSONObject(pCounti);

                        SpecialOfferBean cutsBean = new SpecialOfferBean();

                        // The JSON key is id but the value lands in specialOffer_id; amounts stay
                        // strings such as "4.00".
                        cutsBean.setSpecialOffer_id(JSONUtils.getString(o, "id", ""));
                        cutsBean.setSeller_id(JSONUtils.getString(o, "seller_id", ""));
                        cutsBean.setAmount(JSONUtils.getString(o, "amount", ""));
                        cutsBean.setFull_amount(JSONUtils.getString(o, "full_amount", ""));

                        specialOfferBeans.add(cutsBean);
                    }
                }
            }

        }

        return specialOfferBeans;
    }

    /**
     * 解析fullCuts(满减)
     * 
     * "fullCuts": [ { "seller_id": "458", "full_amount": "150.00", "amount":
     * "4.00", "id": "8" }, { "seller_id": "458", "full_amount": "200.00",
     * "amount": "10.00", "id": "9" } ]
     */

    public static List<SpecialOfferBean> parseStall(JSONObject jsonObject)
            throws JSONException {

        List<SpecialOfferBean> specialOfferBeans = null;

        JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "fullCuts");

        // Logs the raw array, or null when it is absent, at info level on every call.
        Log.i("678", "---tui,cuts_list=" + jsonArray);

        // Unlike parse, this always returns a list: a missing or empty fullCuts gives an empty
        // one.
        specialOfferBeans = new ArrayList<SpecialOfferBean>();
        if (jsonArray != null && jsonArray.length() > 0) {
            // For the two fullCuts entries shown above the result holds two beans in array order,
            // ids 8 and 9, both for seller 458, with full_amount 150.00 and amount 4.00, then
            // 200.00 and 10.00.
            for (int pCounti = 0; pCounti < jsonArray.length(); pCounti++) { // list
                JSONObject o = jsonArray.getJSONObject(pCounti);

                SpecialOfferBean cutsBean = new SpecialOfferBean();

                cutsBean.setSpecialOffer_id(JSONUtils.getString(o, "id", ""));
                cutsBean.setSeller_id(JSONUtils.getString(o, "seller_id", ""));
                cutsBean.setAmount(JSONUtils.getString(o, "amount", ""));
                cutsBean.setFull_amount(JSONUtils.getString(o, "full_amount", ""));

                specialOfferBeans.add(cutsBean);
            }
        }

        return specialOfferBeans;

    }

    public String getSpecialOffer_id() {
        return specialOffer_id;
    }

    public void setSpecialOffer_id(String specialOffer_id) {
        this.specialOffer_id = specialOffer_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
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

}
