/*
 * Holds one order record read from JSON, with a static factory that turns each element of a JSON
 * array into a bean. getNewOrderList walks the array and reads each key through JSONUtils into the
 * matching setter. It collects the beans in array order. Most values are kept as strings, the two
 * money values all_money and discount_money as doubles, and the three counts as ints. No setter
 * checks its input, so a later caller can overwrite any parsed value. toString joins the fields
 * into one bracketed name=value line.
 */
package com.calnerix.vegetablemarket.primary.bean;

import android.util.Log;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain mutable holder whose fields keep their Java defaults (null, 0, 0.0) until a setter runs;
 * getNewOrderList is the only code here that fills them.
 */
public class NewOrderBean {
    /**
     * Read with JSONUtils.getDouble and 0 as the last argument, while product_money and
     * dispatch_fee are read as strings.
     */
    private double all_money;
    private String seller_name;
    private String market_name;




    private String remark;

    /**
     * getNewOrderList never sets this field, so it stays null on parsed beans until setOrderLists
     * is called.
     */
    private String orderLists;
    private String order_user_id;
    private String create_user_id;

    public String getAnniu() {
        return anniu;
    }

    public void setAnniu(String anniu) {
        this.anniu = anniu;
    }

    private String anniu;

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    private String invoice_type;
   private String create_date;

   private String order_from;



    private String receive_date;


    private String order_back_resource;
   private String parent_id;


    private String pay_voucher_no;


   private String dispatch_mode;


   /**
    * Kept as the raw string from the JSON, like product_money; nothing here converts it to a
    * number.
    */
   private String dispatch_fee;


    private String status;


    /**
     * Filled from the key "orderType"; order_type further down is a separate field filled from
     * "order_type", and the parser sets the two independently.
     */
    private String orderType;

   private String offline_password;

    public String getPeiSongStatus() {
        return peiSongStatus;
    }

    public void setPeiSongStatus(String peiSongStatus) {
        this.peiSongStatus = peiSongStatus;
    }

    private String peiSongStatus;


    private String order_user_name;
 private String dispatch_status;


    private String code;

    private String refund_flag;

    private String removefalg;


    private String work_no;

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    private String seller_id;


    /**
     * Stored as the raw string from the JSON, with no numeric parsing, so any sum or comparison
     * needs a conversion by the caller.
     */
    private String product_money;


    /**
     * Held as whatever string JSONUtils.getString returns for this key; it is not turned into an
     * object here.
     */
    private String orderPromotionEntity;
  private String dispatch_rule;


   private String deleteflag;

   private String ll;


   private String dispatch_name;



  private String pictures;



   private String update_user_id;


   private String pay_status;


   private String id;


   private String seller_no;

    public String getDaojishi() {
        return daojishi;
    }

    public void setDaojishi(String daojishi) {
        this.daojishi = daojishi;
    }

    private String daojishi;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String user_id;

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    private String order_date;

     public String getDispatch_id() {
        return dispatch_id;
    }

    public String getRightShow() {
        return rightShow;
    }

    public void setRightShow(String rightShow) {
        this.rightShow = rightShow;
    }

    private String rightShow;


    public void setDispatch_id(String dispatch_id) {
        this.dispatch_id = dispatch_id;
    }

    private String dispatch_id;

    private String cover_pictures;

  /**
   * Filled from the key "oder_form", independent of order_from, which the parser reads from
   * "order_from".
   */
  private String oder_form;




 /**
  * Builds one bean per element of jsonArray, in array order, and returns them in a new list.
  * jsonArray must be non-null, since length() is called on it with no check; an empty array yields
  * an empty list. Every value is read through JSONUtils with an empty string as the last argument,
  * or 0 for the numeric fields.
  */
 public static List<NewOrderBean> getNewOrderList(JSONArray jsonArray){
    // Created before the try so that the method returns this list even when the loop never runs or
    // stops early.
    List<NewOrderBean> totaList=new ArrayList<>();
    // The try wraps the whole loop, so a JSONException at element i ends parsing: beans for
    // elements 0 to i-1 stay in the list and the rest are skipped. For example, with 5 elements
    // and a non-object at index 2, the caller gets 2 beans and no exception.
    try {
        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject throws JSONException when the element at i is not a JSONObject, which
            // is what leads to the partial result described above.
            JSONObject jsonObject = jsonArray.getJSONObject(i);
           NewOrderBean bean=new NewOrderBean();
           // Each JSON key is spelled exactly like the field it fills, including removefalg and
           // oder_form, so renaming a field or setter does not change which key is read.
           bean.setSeller_name(JSONUtils.getString(jsonObject,"seller_name",""));
            bean.setMarket_name(JSONUtils.getString(jsonObject,"market_name",""));
            bean.setRemark(JSONUtils.getString(jsonObject,"remark",""));
            bean.setOrder_user_id(JSONUtils.getString(jsonObject,"order_user_id",""));
            bean.setCreate_user_id(JSONUtils.getString(jsonObject,"create_user_id",""));
            bean.setAnniu(JSONUtils.getString(jsonObject,"anniu",""));
            bean.setInvoice_type(JSONUtils.getString(jsonObject,"invoice_type",""));
            bean.setCreate_date(JSONUtils.getString(jsonObject,"create_date",""));
            bean.setAll_money(JSONUtils.getDouble(jsonObject,"all_money",0));
            bean.setOrder_from(JSONUtils.getString(jsonObject,"order_from",""));
            bean.setReceive_date(JSONUtils.getString(jsonObject,"receive_date",""));
            bean.setOrder_back_resource(JSONUtils.getString(jsonObject,"order_back_resource",""));
            bean.setParent_id(JSONUtils.getString(jsonObject,"parent_id",""));
            bean.setPay_voucher_no(JSONUtils.getString(jsonObject,"pay_voucher_no",""));
            bean.setDispatch_mode(JSONUtils.getString(jsonObject,"dispatch_mode",""));
            bean.setDispatch_fee(JSONUtils.getString(jsonObject,"dispatch_fee",""));
            bean.setStatus(JSONUtils.getString(jsonObject,"status",""));
            bean.setOrderType(JSONUtils.getString(jsonObject,"orderType",""));
            bean.setOffline_password(JSONUtils.getString(jsonObject,"offline_password",""));
            bean.setPeiSongStatus(JSONUtils.getString(jsonObject,"peiSongStatus",""));
            // Reads peiSongStatus from the JSON a second time for this log line instead of taking
            // it from the bean.
            Log.i("allOrder","--allOrder,parse,peiSongStatus="+JSONUtils.getString(jsonObject,"peiSongStatus",""));
            bean.setOrder_user_name(JSONUtils.getString(jsonObject,"order_user_name",""));
            bean.setDispatch_status(JSONUtils.getString(jsonObject,"dispatch_status",""));
            bean.setCode(JSONUtils.getString(jsonObject,"code",""));
            bean.setRefund_flag(JSONUtils.getString(jsonObject,"refund_flag",""));
            bean.setRemovefalg(JSONUtils.getString(jsonObject,"removefalg",""));
            bean.setWork_no(JSONUtils.getString(jsonObject,"work_no",""));
            bean.setSeller_id(JSONUtils.getString(jsonObject,"seller_id",""));
            bean.setProduct_money(JSONUtils.getString(jsonObject,"product_money",""));
            bean.setOrderPromotionEntity(JSONUtils.getString(jsonObject,"orderPromotionEntity",""));
            bean.setDispatch_rule(JSONUtils.getString(jsonObject,"dispatch_rule",""));
            bean.setDeleteflag(JSONUtils.getString(jsonObject,"deleteflag",""));
            bean.setLl(JSONUtils.getString(jsonObject,"ll",""));
            bean.setDispatch_name(JSONUtils.getString(jsonObject,"dispatch_name",""));
            bean.setPictures(JSONUtils.getString(jsonObject,"pictures",""));
            bean.setUpdate_user_id(JSONUtils.getString(jsonObject,"update_user_id",""));
            bean.setPay_status(JSONUtils.getString(jsonObject,"pay_status",""));
            bean.setId(JSONUtils.getString(jsonObject,"id",""));
            bean.setSeller_no(JSONUtils.getString(jsonObject,"seller_no",""));
            // product_count, product_type_count and seller_count are the int fields, each read
            // with JSONUtils.getInt and 0 as the last argument.
            bean.setProduct_count(JSONUtils.getInt(jsonObject,"product_count",0));
            bean.setDaojishi(JSONUtils.getString(jsonObject,"daojishi",""));
            bean.setUser_id(JSONUtils.getString(jsonObject,"user_id",""));
            bean.setOrder_date(JSONUtils.getString(jsonObject,"order_date",""));
            bean.setDispatch_id(JSONUtils.getString(jsonObject,"dispatch_id",""));
            bean.setRightShow(JSONUtils.getString(jsonObject,"rightShow",""));
            bean.setOder_form(JSONUtils.getString(jsonObject,"oder_form",""));
            bean.setCover_pictures(JSONUtils.getString(jsonObject,"cover_pictures",""));
            // discount_money is the second double field; 0.00 here is the same double value as the
            // 0 passed for all_money.
            bean.setDiscount_money(JSONUtils.getDouble(jsonObject,"discount_money",0.00));
            bean.setDispatch_no(JSONUtils.getString(jsonObject,"dispatch_no",""));
            bean.setOrder_user_phone(JSONUtils.getString(jsonObject,"order_user_phone",""));
            bean.setProduct_type_count(JSONUtils.getInt(jsonObject,"product_type_count",0));
            bean.setMarket_id(JSONUtils.getString(jsonObject,"market_id",""));
            bean.setPay_mode(JSONUtils.getString(jsonObject,"pay_mode",""));
            bean.setUpdate_date(JSONUtils.getString(jsonObject,"update_date",""));
            bean.setOrder_type(JSONUtils.getString(jsonObject,"order_type",""));
            bean.setSeller_count(JSONUtils.getInt(jsonObject,"seller_count",0));
            // Added only after all setters have run, so a bean whose element threw partway through
            // never reaches the list.
            totaList.add(bean);
        }
    } catch (JSONException e) {
        // The exception is printed and not rethrown, so the caller sees only the list; a list
        // shorter than the array is the only sign that an element failed.
        e.printStackTrace();
    }
    return totaList;
}







    public double getAll_money() {
        return all_money;
    }

    public void setAll_money(double all_money) {
        this.all_money = all_money;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderLists() {
        return orderLists;
    }

    public void setOrderLists(String orderLists) {
        this.orderLists = orderLists;
    }

    public String getOrder_user_id() {
        return order_user_id;
    }

    public void setOrder_user_id(String order_user_id) {
        this.order_user_id = order_user_id;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }



    public String getOrder_from() {
        return order_from;
    }

    public void setOrder_from(String order_from) {
        this.order_from = order_from;
    }



    public String getReceive_date() {
        return receive_date;
    }

    public void setReceive_date(String receive_date) {
        this.receive_date = receive_date;
    }



    public String getOrder_back_resource() {
        return order_back_resource;
    }

    public void setOrder_back_resource(String order_back_resource) {
        this.order_back_resource = order_back_resource;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }



    public String getPay_voucher_no() {
        return pay_voucher_no;
    }

    public void setPay_voucher_no(String pay_voucher_no) {
        this.pay_voucher_no = pay_voucher_no;
    }



    public String getDispatch_mode() {
        return dispatch_mode;
    }

    public void setDispatch_mode(String dispatch_mode) {
        this.dispatch_mode = dispatch_mode;
    }



    public String getDispatch_fee() {
        return dispatch_fee;
    }

    public void setDispatch_fee(String dispatch_fee) {
        this.dispatch_fee = dispatch_fee;
    }



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }



    public String getOffline_password() {
        return offline_password;
    }

    public void setOffline_password(String offline_password) {
        this.offline_password = offline_password;
    }



    public String getOrder_user_name() {
        return order_user_name;
    }

    public void setOrder_user_name(String order_user_name) {
        this.order_user_name = order_user_name;
    }



    public String getDispatch_status() {
        return dispatch_status;
    }

    public void setDispatch_status(String dispatch_status) {
        this.dispatch_status = dispatch_status;
    }



    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }



    public String getRefund_flag() {
        return refund_flag;
    }

    public void setRefund_flag(String refund_flag) {
        this.refund_flag = refund_flag;
    }



    public String getRemovefalg() {
        return removefalg;
    }

    public void setRemovefalg(String removefalg) {
        this.removefalg = removefalg;
    }



    public String getWork_no() {
        return work_no;
    }

    public void setWork_no(String work_no) {
        this.work_no = work_no;
    }



    public String getProduct_money() {
        return product_money;
    }

    public void setProduct_money(String product_money) {
        this.product_money = product_money;
    }




    public String getOrderPromotionEntity() {
        return orderPromotionEntity;
    }

    public void setOrderPromotionEntity(String orderPromotionEntity) {
        this.orderPromotionEntity = orderPromotionEntity;
    }



    public String getDispatch_rule() {
        return dispatch_rule;
    }

    public void setDispatch_rule(String dispatch_rule) {
        this.dispatch_rule = dispatch_rule;
    }



    public String getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(String deleteflag) {
        this.deleteflag = deleteflag;
    }



    public String getLl() {
        return ll;
    }

    public void setLl(String ll) {
        this.ll = ll;
    }



    public String getDispatch_name() {
        return dispatch_name;
    }

    public void setDispatch_name(String dispatch_name) {
        this.dispatch_name = dispatch_name;
    }




    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }



    public String getUpdate_user_id() {
        return update_user_id;
    }

    public void setUpdate_user_id(String update_user_id) {
        this.update_user_id = update_user_id;
    }



    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    public String getSeller_no() {
        return seller_no;
    }

    public void setSeller_no(String seller_no) {
        this.seller_no = seller_no;
    }




    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    /**
     * Stays 0 on a bean built with new; getNewOrderList also passes 0 as the last argument when
     * reading it.
     */
    private int product_count;



    public String getCover_pictures() {
        return cover_pictures;
    }

    public void setCover_pictures(String cover_pictures) {
        this.cover_pictures = cover_pictures;
    }

    public String getOder_form() {
        return oder_form;
    }

    public void setOder_form(String oder_form) {
        this.oder_form = oder_form;
    }

    public String getOrdOrderList() {
        return ordOrderList;
    }

    public void setOrdOrderList(String ordOrderList) {
        this.ordOrderList = ordOrderList;
    }


    public double getDiscount_money() {
        return discount_money;
    }

    public void setDiscount_money(double discount_money) {
        this.discount_money = discount_money;
    }



    public String getDispatch_no() {
        return dispatch_no;
    }

    public void setDispatch_no(String dispatch_no) {
        this.dispatch_no = dispatch_no;
    }



    public String getOrder_user_phone() {
        return order_user_phone;
    }

    public void setOrder_user_phone(String order_user_phone) {
        this.order_user_phone = order_user_phone;
    }



    public int getProduct_type_count() {
        return product_type_count;
    }

    public void setProduct_type_count(int product_type_count) {
        this.product_type_count = product_type_count;
    }

    /**
     * Like orderLists, never set by getNewOrderList, so it is null on parsed beans and toString
     * prints it as null.
     */
    private String ordOrderList;



    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }



    public String getPay_mode() {
        return pay_mode;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }



    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }



    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }



    public int getSeller_count() {
        return seller_count;
    }

    public void setSeller_count(int seller_count) {
        this.seller_count = seller_count;
    }


    private String update_date;



    private String order_type;


    /**
     * The one field that toString leaves out, so its value never appears in the toString text.
     */
    private int seller_count;


    private  double  discount_money;



    private String dispatch_no;

   private String order_user_phone;

    private int product_type_count;




    private String market_id;

    private String pay_mode;


    @Override
    public String toString() {
        // Joins every field except seller_count in a fixed name=value order. Null strings appear
        // as "null", and the doubles use Java's default double formatting, for example 12.5 or
        // 0.0.
        return "NewOrderBean [seller_name=" + seller_name + ", market_name="
                + market_name + ", remark=" + remark + ", orderLists="
                + orderLists + ", order_user_id=" + order_user_id
                + ", create_user_id=" + create_user_id + ", anniu=" + anniu
                + ", invoice_type=" + invoice_type + ", create_date="
                + create_date + ", all_money=" + all_money + ", order_from="
                + order_from + ", receive_date=" + receive_date
                + ", order_back_resource=" + order_back_resource
                + ", parent_id=" + parent_id + ", pay_voucher_no="
                + pay_voucher_no + ", dispatch_mode=" + dispatch_mode
                + ", dispatch_fee=" + dispatch_fee + ", status=" + status
                + ", orderType=" + orderType + ", offline_password="
                + offline_password + ", peiSongStatus=" + peiSongStatus
                + ", order_user_name=" + order_user_name + ", dispatch_status="
                + dispatch_status + ", code=" + code + ", refund_flag="
                + refund_flag + ", removefalg=" + removefalg + ", work_no="
                + work_no + ", seller_id=" + seller_id + ", product_money="
                + product_money + ", orderPromotionEntity="
                + orderPromotionEntity + ", dispatch_rule=" + dispatch_rule
                + ", deleteflag=" + deleteflag + ", ll=" + ll
                + ", dispatch_name=" + dispatch_name + ", pictures=" + pictures
                + ", update_user_id=" + update_user_id + ", pay_status="
                + pay_status + ", id=" + id + ", seller_no=" + seller_no
                + ", product_count=" + product_count + ", daojishi=" + daojishi
                + ", user_id=" + user_id + ", order_date=" + order_date
                + ", dispatch_id=" + dispatch_id + ", rightShow=" + rightShow
                + ", oder_form=" + oder_form + ", cover_pictures="
                + cover_pictures + ", ordOrderList=" + ordOrderList
                + ", discount_money=" + discount_money + ", dispatch_no="
                + dispatch_no + ", order_user_phone=" + order_user_phone
                + ", product_type_count=" + product_type_count + ", market_id="
                + market_id + ", pay_mode=" + pay_mode + ", update_date="
                + update_date + ", order_type=" + order_type + "]";
    }
}
