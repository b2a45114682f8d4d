/*
 * Turns a response object's "modellist" field into a list of shop entries, each with an id, a
 * photo, a name and a list of SpecialOfferBean items. parse reads "modellist" as a string and
 * parses it into a JSONArray. For each element it copies three keys into a new bean and passes the
 * element to SpecialOfferBean.parseStall for the offer list. shopDescribe is never filled by
 * parse.
 */
package com.calnerix.vegetablemarket.primary.bean;

import android.util.Log;

import com.calnerix.vegetablemarket.bean.stallower.SpecialOfferBean;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommedShopBean {


    private static final String TAG="RecommedShopBean";


    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopDescribe() {
        return shopDescribe;
    }

    public void setShopDescribe(String shopDescribe) {
        this.shopDescribe = shopDescribe;
    }


    private String shopId;
    private String imageIcon;
    private String shopName;


    private String shopDescribe;

    public List<SpecialOfferBean> getCuts_list() {
        return cuts_list;
    }

    public void setCuts_list(List<SpecialOfferBean> cuts_list) {
        this.cuts_list = cuts_list;
    }

    private List<SpecialOfferBean> cuts_list;


    /**
     * Can be called on any instance; it reads no fields of this and returns new beans. A
     * JSONException from parsing the modellist text, or from an element that is not an object,
     * passes to the caller, so no partial list comes back.
     */
    public List<RecommedShopBean> parse(JSONObject json)throws JSONException{
        // Starts as an empty list, so an empty modellist array returns an empty list rather than
        // null.
        List<RecommedShopBean> list =new ArrayList<RecommedShopBean>();
        String modellist=JSONUtils.getString(json, "modellist", "");
        JSONArray jsonarray=new JSONArray(modellist);
        // This runs before the length check below, so an empty array logs null here.
        Log.i("stall","--stall,bean,modellist="+jsonarray.optJSONObject(0));

        if (jsonarray !=null && jsonarray.length()>0) {
            Log.i(TAG, "---dianpu=jsonArray"+jsonarray.getJSONObject(0));
            list=new ArrayList<RecommedShopBean>();
            for (int i = 0; i < jsonarray.length(); i++) {
                RecommedShopBean bean = new RecommedShopBean();
                JSONObject object = jsonarray.getJSONObject(i);
                bean.setShopId(JSONUtils.getString(object, "id", ""));
                bean.setImageIcon(JSONUtils.getString(object, "seller_photo", ""));
                bean.setShopName(JSONUtils.getString(object, "name", ""));
               Log.i("stall","--stall,bean,seller_photo_t="+JSONUtils.getString(object, "seller_photo_t", "")+ ",name="+JSONUtils.getString(object, "name", ""));
                // parseStall runs twice per element, once here only to log its size and again
                // below; the list stored in the bean comes from the second call.
                Log.i("678", "---tui,cuts_list.size()=" + SpecialOfferBean.parseStall(object).size());
                bean.setCuts_list(SpecialOfferBean.parseStall(object));
                list.add(bean);
            }
        }
        return list;
    }

}
