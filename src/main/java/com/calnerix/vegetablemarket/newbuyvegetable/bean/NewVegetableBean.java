/*
 * Turns a JSON array of store records into NewVegetableBean objects, each holding the store's own
 * fields, its full-cut entries and its product list. vegetableParse walks the array in order and
 * copies each key into a field through JSONUtils, passing an empty-string or zero default. It asks
 * FullCuts.parseStall for the full-cut entries and hands the store's "catProducts" array to
 * productParse, which builds NewProductVegeBean objects the same way. Both parsers are static and
 * keep no state between calls. The rest of the class is getters and setters plus a toString that
 * prints the scalar fields but neither list.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.bean;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder for one store record, filled field by field through setters. A bean is only
 * complete after vegetableParse has finished with it; one built by hand keeps null strings, zero
 * ints and null lists until its setters run.
 */
public class NewVegetableBean {
  private String seller_name;
  private int seller_comment_number;
  private String bl_photo;
  private String remark;
  private String e_purse_password;
  private String create_user_id;
  /**
   * Keeps the "catProductList" key as a raw string exactly as JSONUtils returns it. The parsed
   * products are held in list instead, and they are read from the "catProducts" key.
   */
  private String catProductList;
  /**
   * Read with getInt, so any non-integer meaning in the response is reduced to whatever
   * JSONUtils.getInt yields, with 0 as the default passed in.
   */
  private int type;
  private String password;
  private String catProducts;
  private String catProduct;
  private int is_shoucang;
  private String create_date;
  private String bl_starttime;
  private String full_cut_msg;
  private int all_product_type_count;
  private int order_number;
  private String full_cut_type_name;
  private int seller_product_number;
  private String id_number;
  private String fmc_photo;
  private int haopinglv;
  private String code;
  private int all_product_count;
  private String passwordss;
  private String fmc_status;
  private String ts_type;
  private int seller_all_number;
  private String mobile;
  private String is_check;
  private int lng;
  private String bl_status;
  private String update_user_id;
  private String id_zphoto;
  private String id;
  private String seller_no;
  private String name;
  private String id_status;
  private String is_msg_remind;
  private String business_status;
  private int lat;
  private String seller_introduction;
  private String fmc_starttime;
  private String the_seller;
  private String seller_photo;
  private String fmc_endtime;
  private String marketEntity;
  private String collection_number;
  private String seller_management_typ;
  private String tuijian;
  private String id_fphoto;
  private String bl_endtime;
  private String update_date;
  private String seller_names;
  private String seller_photo_t;
  /**
   * Products of this store, built by productParse from the store's nested "catProducts" array.
   * vegetableParse sets it once per bean, and getList hands back this same list instance.
   */
  private List<NewProductVegeBean> list;
  /**
   * Full-cut entries for this store, produced by FullCuts.parseStall from the store's JSON object.
   * toString leaves this list out.
   */
  private List<FullCuts> listFullCuts;
  
  
  /**
   * Returns the stored reference itself, so a caller that adds or removes entries changes this
   * bean's list too. It is null until setListFullCuts runs.
   */
  public List<FullCuts> getListFullCuts() {
    return listFullCuts;
  }

  /**
   * Keeps the given reference without copying it. vegetableParse passes in whatever parseStall
   * returned for the store.
   */
  public void setListFullCuts(List<FullCuts> listFullCuts) {
    this.listFullCuts = listFullCuts;
  }

  /** 店铺生鲜 **/
  public static List<NewVegetableBean> vegetableParse(JSONArray jsonArray) throws JSONException{
    // Builds one bean per element of jsonArray, in array order, so index i of the result matches
    // element i of the input. For example, a three-store array gives a three-bean list with the
    // first store at index 0. An empty array gives an empty list, and the method never returns
    // null.
    NewVegetableBean vegetableBean = null;
    List<NewVegetableBean> list_vegetable = new ArrayList<NewVegetableBean>();
    JSONObject jsonObject_vegetable = null;
    // jsonArray must not be null, because length() is called on it directly. If an element is not
    // a JSON object, org.json's getJSONObject throws JSONException. That exception leaves the
    // method before the return, so the stores already built are not handed back.
    for (int i = 0; i < jsonArray.length(); i++) {
      jsonObject_vegetable = jsonArray.getJSONObject(i);
      // A fresh bean is created for each element, so no field carries over from the previous store
      // even though the bean variable and the JSON variable are reused across iterations.
      vegetableBean = new NewVegetableBean();
      // Each lookup passes a fallback as the third argument to JSONUtils: "" for text keys and 0
      // for numeric keys. Whether a missing key actually yields that fallback is decided inside
      // JSONUtils.
      vegetableBean.setSeller_name(JSONUtils.getString(jsonObject_vegetable, "seller_name", ""));
      vegetableBean.setSeller_comment_number(JSONUtils.getInt(jsonObject_vegetable, "seller_comment_number", 0));
      vegetableBean.setBl_photo(JSONUtils.getString(jsonObject_vegetable, "bl_photo", ""));
      vegetableBean.setRemark(JSONUtils.getString(jsonObject_vegetable, "remark", ""));
      vegetableBean.setE_purse_password(JSONUtils.getString(jsonObject_vegetable, "e_purse_password", ""));
      vegetableBean.setCreate_user_id(JSONUtils.getString(jsonObject_vegetable, "create_user_id", ""));
      vegetableBean.setCatProductList(JSONUtils.getString(jsonObject_vegetable, "catProductList", ""));
      vegetableBean.setType(JSONUtils.getInt(jsonObject_vegetable, "type", 0));
      vegetableBean.setPassword(JSONUtils.getString(jsonObject_vegetable, "password", ""));
      vegetableBean.setCatProduct(JSONUtils.getString(jsonObject_vegetable, "catProduct", ""));
      vegetableBean.setIs_shoucang(JSONUtils.getInt(jsonObject_vegetable, "is_shoucang", 0));
      vegetableBean.setCreate_date(JSONUtils.getString(jsonObject_vegetable, "create_date", ""));
      vegetableBean.setBl_starttime(JSONUtils.getString(jsonObject_vegetable, "bl_starttime", ""));
      vegetableBean.setFull_cut_msg(JSONUtils.getString(jsonObject_vegetable, "full_cut_msg", ""));
      // FullCuts is instantiated here only so that parseStall can be called. parseStall receives
      // the same store object as the surrounding lookups but not the bean, so its result does not
      // depend on the fields set above it.
      FullCuts fullCuts = new FullCuts();
      List<FullCuts> mListfullCuts= fullCuts.parseStall(jsonObject_vegetable);
      // The list is stored as returned, without a copy. Later changes to it through
      // getListFullCuts therefore affect this bean directly.
      vegetableBean.setListFullCuts(mListfullCuts );
      // The count fields that follow are plain ints with 0 as the default passed to JSONUtils.
      // Nothing here checks them against the size of the parsed product list.
      vegetableBean.setAll_product_type_count(JSONUtils.getInt(jsonObject_vegetable, "all_product_type_count", 0));
      vegetableBean.setOrder_number(JSONUtils.getInt(jsonObject_vegetable, "order_number", 0));
      vegetableBean.setFull_cut_type_name(JSONUtils.getString(jsonObject_vegetable, "full_cut_type_name", ""));
      vegetableBean.setSeller_product_number(JSONUtils.getInt(jsonObject_vegetable, "seller_product_number", 0));
      vegetableBean.setId_number(JSONUtils.getString(jsonObject_vegetable, "id_number", ""));
      vegetableBean.setFmc_photo(JSONUtils.getString(jsonObject_vegetable, "fmc_photo", ""));
      vegetableBean.setHaopinglv(JSONUtils.getInt(jsonObject_vegetable, "haopinglv", 0));
      vegetableBean.setCode(JSONUtils.getString(jsonObject_vegetable, "code", ""));
      vegetableBean.setAll_product_count(JSONUtils.getInt(jsonObject_vegetable, "all_product_count", 0));
      vegetableBean.setPasswordss(JSONUtils.getString(jsonObject_vegetable, "passwordss", ""));
      vegetableBean.setFmc_status(JSONUtils.getString(jsonObject_vegetable, "fmc_status", ""));
      vegetableBean.setTs_type(JSONUtils.getString(jsonObject_vegetable, "ts_type", ""));
      vegetableBean.setSeller_all_number(JSONUtils.getInt(jsonObject_vegetable, "seller_all_number", 0));
      vegetableBean.setMobile(JSONUtils.getString(jsonObject_vegetable, "mobile", ""));
      vegetableBean.setIs_check(JSONUtils.getString(jsonObject_vegetable, "is_check", ""));
      vegetableBean.setLng(JSONUtils.getInt(jsonObject_vegetable, "lng", 0));
      vegetableBean.setBl_status(JSONUtils.getString(jsonObject_vegetable, "bl_status", ""));
      vegetableBean.setUpdate_user_id(JSONUtils.getString(jsonObject_vegetable, "update_user_id", ""));
      vegetableBean.setId_zphoto(JSONUtils.getString(jsonObject_vegetable, "id_zphoto", ""));
      vegetableBean.setId(JSONUtils.getString(jsonObject_vegetable, "id", ""));
      vegetableBean.setSeller_no(JSONUtils.getString(jsonObject_vegetable, "seller_no", ""));
      vegetableBean.setName(JSONUtils.getString(jsonObject_vegetable, "name", ""));
      vegetableBean.setId_status(JSONUtils.getString(jsonObject_vegetable, "id_status", ""));
      vegetableBean.setIs_msg_remind(JSONUtils.getString(jsonObject_vegetable, "is_msg_remind", ""));
      vegetableBean.setBusiness_status(JSONUtils.getString(jsonObject_vegetable, "business_status", ""));
      vegetableBean.setLat(JSONUtils.getInt(jsonObject_vegetable, "lat", 0));
      vegetableBean.setSeller_introduction(JSONUtils.getString(jsonObject_vegetable, "seller_introduction", ""));
      vegetableBean.setFmc_starttime(JSONUtils.getString(jsonObject_vegetable, "", ""));
      vegetableBean.setThe_seller(JSONUtils.getString(jsonObject_vegetable, "", ""));
      vegetableBean.setSeller_photo(JSONUtils.getString(jsonObject_vegetable, "seller_photo", ""));
      vegetableBean.setFmc_endtime(JSONUtils.getString(jsonObject_vegetable, "", ""));
      vegetableBean.setMarketEntity(JSONUtils.getString(jsonObject_vegetable, "", ""));
      vegetableBean.setCollection_number(JSONUtils.getString(jsonObject_vegetable, "", ""));
      vegetableBean.setSeller_management_typ(JSONUtils.getString(jsonObject_vegetable, "", ""));
      vegetableBean.setTuijian(JSONUtils.getString(jsonObject_vegetable, "", ""));
      vegetableBean.setId_fphoto(JSONUtils.getString(jsonObject_vegetable, "", ""));
      vegetableBean.setBl_endtime(JSONUtils.getString(jsonObject_vegetable, "", ""));
      vegetableBean.setUpdate_date(JSONUtils.getString(jsonObject_vegetable, "", ""));
      vegetableBean.setSeller_names(JSONUtils.getString(jsonObject_vegetable, "", ""));
      vegetableBean.setSeller_photo_t(JSONUtils.getString(jsonObject_vegetable, "", ""));
      // The store's nested "catProducts" array goes through productParse, so each store's products
      // land in that store's own list. The array from JSONUtils.getJSONArray is passed on as is,
      // and productParse calls length() on it directly.
      vegetableBean.setList(productParse(JSONUtils.getJSONArray(jsonObject_vegetable, "catProducts")));
      // The bean is added only after all of its setters have run. If an exception stops parsing
      // partway through a store, that store is never added and the list is not returned at all.
      list_vegetable.add(vegetableBean);
    }
    // The caller receives the ArrayList created above and may change it freely; no other reference
    // to it is kept.
    return list_vegetable;
  }
  
  /** 商品生鲜 **/
  public static List<NewProductVegeBean> productParse(JSONArray jsonArray ) throws JSONException {
    // Uses the same pattern as vegetableParse: one NewProductVegeBean per element, in array order.
    // An empty array gives an empty list, and the method never returns null.
    List<NewProductVegeBean> list_product = new ArrayList<NewProductVegeBean>();
    JSONObject jsonObject = null;
    // jsonArray must be non-null. getJSONObject throws JSONException for any element that is not
    // an object, and the partly built list is discarded together with the exception.
    for (int j = 0; j < jsonArray.length(); j++) {
      jsonObject = jsonArray.getJSONObject(j);
      NewProductVegeBean newProductVegeBean = new NewProductVegeBean();
      newProductVegeBean.setSeller_name(JSONUtils.getString(jsonObject, "seller_name", ""));
      newProductVegeBean.setMarket_name(JSONUtils.getString(jsonObject, "market_name", ""));
      // count and cubage are stored as ints, with 0 as the default passed to JSONUtils.
      newProductVegeBean.setCount(JSONUtils.getInt(jsonObject, "count", 0));
      newProductVegeBean.setCubage(JSONUtils.getInt(jsonObject, "cubage", 0));
      newProductVegeBean.setSale_time(JSONUtils.getString(jsonObject, "sale_time", ""));
      
      // order_no is read as an int, while code and id below stay strings, so numeric-looking keys
      // are not treated alike.
      newProductVegeBean.setOrder_no(JSONUtils.getInt(jsonObject, "order_no", 0));
      newProductVegeBean.setBrand_name(JSONUtils.getString(jsonObject, "brand_name", ""));
      newProductVegeBean.setLabel_name(JSONUtils.getString(jsonObject, "label_name", ""));
      newProductVegeBean.setCreate_date(JSONUtils.getString(jsonObject, "create_date", ""));
      newProductVegeBean.setUpc_code(JSONUtils.getString(jsonObject, "upc_code", ""));
      newProductVegeBean.setFocus_cnt(JSONUtils.getInt(jsonObject, "focus_cnt", 0));
      // sale_price, cost_price and carriage_price are read with getInt, so the bean holds them as
      // whole numbers. spec_sale_price further down is kept as a string.
      newProductVegeBean.setSale_price(JSONUtils.getInt(jsonObject, "sale_price", 0));
      newProductVegeBean.setCost_price(JSONUtils.getInt(jsonObject, "cost_price", 0));
      newProductVegeBean.setBrand_id(JSONUtils.getString(jsonObject, "brand_id", ""));
      
      newProductVegeBean.setCode(JSONUtils.getString(jsonObject, "code", ""));
      newProductVegeBean.setLargess_flag(JSONUtils.getString(jsonObject, "largess_flag", ""));
      newProductVegeBean.setSale_cnt(JSONUtils.getInt(jsonObject, "sale_cnt", 0));
      newProductVegeBean.setProduct_label(JSONUtils.getString(jsonObject, "product_label", ""));
      newProductVegeBean.setSpec_value(JSONUtils.getString(jsonObject, "spec_value", ""));
      newProductVegeBean.setSeller_id(JSONUtils.getString(jsonObject, "seller_id", ""));
      newProductVegeBean.setIs_check(JSONUtils.getString(jsonObject, "is_check", ""));
      newProductVegeBean.setWeight(JSONUtils.getInt(jsonObject, "weight", 0));
      newProductVegeBean.setCombination_flag(JSONUtils.getString(jsonObject, "combination_flag", ""));
      newProductVegeBean.setCarriage_price(JSONUtils.getInt(jsonObject, "carriage_price", 0));
      // pictures and cover_pictures are stored as the raw strings from the response; no splitting
      // or URL handling happens here.
      newProductVegeBean.setPictures(JSONUtils.getString(jsonObject, "pictures", ""));
      newProductVegeBean.setId(JSONUtils.getString(jsonObject, "id", ""));
      
      newProductVegeBean.setOpt_option(JSONUtils.getString(jsonObject, "opt_option", ""));
      newProductVegeBean.setSeller_no(JSONUtils.getString(jsonObject, "seller_no", ""));
      newProductVegeBean.setGroup_buy_flag(JSONUtils.getString(jsonObject, "group_buy_flag", ""));
      newProductVegeBean.setName(JSONUtils.getString(jsonObject, "name", ""));
      newProductVegeBean.setSale_flag(JSONUtils.getString(jsonObject, "sale_flag", ""));
      newProductVegeBean.setSeller_name(JSONUtils.getString(jsonObject, "sellername", ""));
      newProductVegeBean.setGood_cnt(JSONUtils.getInt(jsonObject, "good_cnt", 0));
      newProductVegeBean.setCat_shop_id(JSONUtils.getString(jsonObject, "cat_shop_id", ""));
      newProductVegeBean.setBusiness_status(JSONUtils.getString(jsonObject, "business_status", ""));
      newProductVegeBean.setCover_pictures(JSONUtils.getString(jsonObject, "cover_pictures", ""));
      newProductVegeBean.setSupplier_id(JSONUtils.getString(jsonObject, "supplier_id", ""));
      
      // Identifier fields such as cat_product_base_id, market_id and supplier_id are kept as
      // strings, with "" as the default passed to JSONUtils.
      newProductVegeBean.setCat_product_base_id(JSONUtils.getString(jsonObject, "cat_product_base_id", ""));
      newProductVegeBean.setSeller_photo(JSONUtils.getString(jsonObject, "seller_photo", ""));
      newProductVegeBean.setSpec_sale_price(JSONUtils.getString(jsonObject, "spec_sale_price", ""));
      newProductVegeBean.setParticular_intro(JSONUtils.getString(jsonObject, "particular_intro", ""));
      newProductVegeBean.setSpec_name(JSONUtils.getString(jsonObject, "spec_name", ""));
      newProductVegeBean.setP_count(JSONUtils.getInt(jsonObject, "p_count", 0));
      newProductVegeBean.setMarket_id(JSONUtils.getString(jsonObject, "market_id", ""));
      newProductVegeBean.setSeller_mobile(JSONUtils.getString(jsonObject, "seller_mobile", ""));
      newProductVegeBean.setUpdate_date(JSONUtils.getString(jsonObject, "update_date", ""));
      newProductVegeBean.setSeller_names(JSONUtils.getString(jsonObject, "seller_names", ""));
      
      // stores, dis_money and sale_m_cnt are int fields with 0 as the default passed in.
      newProductVegeBean.setStores(JSONUtils.getInt(jsonObject, "stores", 0));
      newProductVegeBean.setDis_money(JSONUtils.getInt(jsonObject, "dis_money", 0));
      newProductVegeBean.setSale_m_cnt(JSONUtils.getInt(jsonObject, "sale_m_cnt", 0));
      newProductVegeBean.setCatalog_id(JSONUtils.getString(jsonObject, "", ""));
      // Each product is added only after all of its setters have run, so the list holds completed
      // beans in input order.
      list_product.add(newProductVegeBean);
    }
    
    // The caller receives the new ArrayList. vegetableParse stores it in the bean without a copy.
    return list_product;
  }

  public String getSeller_name() {
    return seller_name;
  }

  public void setSeller_name(String seller_name) {
    this.seller_name = seller_name;
  }

  /**
   * Numeric getters such as this one return 0 on a bean whose setter has not run, because int
   * fields start at zero in Java.
   */
  public int getSeller_comment_number() {
    return seller_comment_number;
  }

  public void setSeller_comment_number(int seller_comment_number) {
    this.seller_comment_number = seller_comment_number;
  }

  /**
   * String getters return null on a bean that has not been through vegetableParse, because String
   * fields start as null.
   */
  public String getBl_photo() {
    return bl_photo;
  }

  public void setBl_photo(String bl_photo) {
    this.bl_photo = bl_photo;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getE_purse_password() {
    return e_purse_password;
  }

  public void setE_purse_password(String e_purse_password) {
    this.e_purse_password = e_purse_password;
  }

  public String getCreate_user_id() {
    return create_user_id;
  }

  public void setCreate_user_id(String create_user_id) {
    this.create_user_id = create_user_id;
  }

  public String getCatProductList() {
    return catProductList;
  }

  public void setCatProductList(String catProductList) {
    this.catProductList = catProductList;
  }

  /**
   * Holds whatever JSONUtils.getInt returned for the "type" key, or the 0 default passed in.
   */
  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * vegetableParse does not call setCatProducts, so on a parsed bean this returns null unless a
   * caller sets it. The store's "catProducts" array is turned into list instead.
   */
  public String getCatProducts() {
    return catProducts;
  }

  public void setCatProducts(String catProducts) {
    this.catProducts = catProducts;
  }

  public String getCatProduct() {
    return catProduct;
  }

  public void setCatProduct(String catProduct) {
    this.catProduct = catProduct;
  }

  /**
   * An int read from "is_shoucang", with 0 passed as the default.
   */
  public int getIs_shoucang() {
    return is_shoucang;
  }

  public void setIs_shoucang(int is_shoucang) {
    this.is_shoucang = is_shoucang;
  }

  public String getCreate_date() {
    return create_date;
  }

  public void setCreate_date(String create_date) {
    this.create_date = create_date;
  }

  public String getBl_starttime() {
    return bl_starttime;
  }

  public void setBl_starttime(String bl_starttime) {
    this.bl_starttime = bl_starttime;
  }

  public String getFull_cut_msg() {
    return full_cut_msg;
  }

  public void setFull_cut_msg(String full_cut_msg) {
    this.full_cut_msg = full_cut_msg;
  }

  public int getAll_product_type_count() {
    return all_product_type_count;
  }

  public void setAll_product_type_count(int all_product_type_count) {
    this.all_product_type_count = all_product_type_count;
  }

  public int getOrder_number() {
    return order_number;
  }

  public void setOrder_number(int order_number) {
    this.order_number = order_number;
  }

  public String getFull_cut_type_name() {
    return full_cut_type_name;
  }

  public void setFull_cut_type_name(String full_cut_type_name) {
    this.full_cut_type_name = full_cut_type_name;
  }

  public int getSeller_product_number() {
    return seller_product_number;
  }

  public void setSeller_product_number(int seller_product_number) {
    this.seller_product_number = seller_product_number;
  }

  public String getId_number() {
    return id_number;
  }

  public void setId_number(String id_number) {
    this.id_number = id_number;
  }

  public String getFmc_photo() {
    return fmc_photo;
  }

  public void setFmc_photo(String fmc_photo) {
    this.fmc_photo = fmc_photo;
  }

  public int getHaopinglv() {
    return haopinglv;
  }

  public void setHaopinglv(int haopinglv) {
    this.haopinglv = haopinglv;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public int getAll_product_count() {
    return all_product_count;
  }

  public void setAll_product_count(int all_product_count) {
    this.all_product_count = all_product_count;
  }

  public String getPasswordss() {
    return passwordss;
  }

  public void setPasswordss(String passwordss) {
    this.passwordss = passwordss;
  }

  public String getFmc_status() {
    return fmc_status;
  }

  public void setFmc_status(String fmc_status) {
    this.fmc_status = fmc_status;
  }

  public String getTs_type() {
    return ts_type;
  }

  public void setTs_type(String ts_type) {
    this.ts_type = ts_type;
  }

  public int getSeller_all_number() {
    return seller_all_number;
  }

  public void setSeller_all_number(int seller_all_number) {
    this.seller_all_number = seller_all_number;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getIs_check() {
    return is_check;
  }

  public void setIs_check(String is_check) {
    this.is_check = is_check;
  }

  public int getLng() {
    return lng;
  }

  public void setLng(int lng) {
    this.lng = lng;
  }

  public String getBl_status() {
    return bl_status;
  }

  public void setBl_status(String bl_status) {
    this.bl_status = bl_status;
  }

  public String getUpdate_user_id() {
    return update_user_id;
  }

  public void setUpdate_user_id(String update_user_id) {
    this.update_user_id = update_user_id;
  }

  public String getId_zphoto() {
    return id_zphoto;
  }

  public void setId_zphoto(String id_zphoto) {
    this.id_zphoto = id_zphoto;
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

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getId_status() {
    return id_status;
  }

  public void setId_status(String id_status) {
    this.id_status = id_status;
  }

  public String getIs_msg_remind() {
    return is_msg_remind;
  }

  public void setIs_msg_remind(String is_msg_remind) {
    this.is_msg_remind = is_msg_remind;
  }

  public String getBusiness_status() {
    return business_status;
  }

  public void setBusiness_status(String business_status) {
    this.business_status = business_status;
  }

  /**
   * An int read from "lat" through JSONUtils.getInt, with 0 passed as the default.
   */
  public int getLat() {
    return lat;
  }

  public void setLat(int lat) {
    this.lat = lat;
  }

  public String getSeller_introduction() {
    return seller_introduction;
  }

  public void setSeller_introduction(String seller_introduction) {
    this.seller_introduction = seller_introduction;
  }

  public String getFmc_starttime() {
    return fmc_starttime;
  }

  public void setFmc_starttime(String fmc_starttime) {
    this.fmc_starttime = fmc_starttime;
  }

  public String getThe_seller() {
    return the_seller;
  }

  public void setThe_seller(String the_seller) {
    this.the_seller = the_seller;
  }

  public String getSeller_photo() {
    return seller_photo;
  }

  public void setSeller_photo(String seller_photo) {
    this.seller_photo = seller_photo;
  }

  public String getFmc_endtime() {
    return fmc_endtime;
  }

  public void setFmc_endtime(String fmc_endtime) {
    this.fmc_endtime = fmc_endtime;
  }

  public String getMarketEntity() {
    return marketEntity;
  }

  public void setMarketEntity(String marketEntity) {
    this.marketEntity = marketEntity;
  }

  public String getCollection_number() {
    return collection_number;
  }

  public void setCollection_number(String collection_number) {
    this.collection_number = collection_number;
  }

  public String getSeller_management_typ() {
    return seller_management_typ;
  }

  public void setSeller_management_typ(String seller_management_typ) {
    this.seller_management_typ = seller_management_typ;
  }

  public String getTuijian() {
    return tuijian;
  }

  public void setTuijian(String tuijian) {
    this.tuijian = tuijian;
  }

  public String getId_fphoto() {
    return id_fphoto;
  }

  public void setId_fphoto(String id_fphoto) {
    this.id_fphoto = id_fphoto;
  }

  public String getBl_endtime() {
    return bl_endtime;
  }

  public void setBl_endtime(String bl_endtime) {
    this.bl_endtime = bl_endtime;
  }

  public String getUpdate_date() {
    return update_date;
  }

  public void setUpdate_date(String update_date) {
    this.update_date = update_date;
  }

  public String getSeller_names() {
    return seller_names;
  }

  public void setSeller_names(String seller_names) {
    this.seller_names = seller_names;
  }

  public String getSeller_photo_t() {
    return seller_photo_t;
  }

  public void setSeller_photo_t(String seller_photo_t) {
    this.seller_photo_t = seller_photo_t;
  }

  /**
   * Returns null until setList runs. After vegetableParse it holds the productParse result, which
   * may be an empty list.
   */
  public List<NewProductVegeBean> getList() {
    return list;
  }

  /**
   * Keeps the reference without copying it, so the bean and the caller share one list.
   */
  public void setList(List<NewProductVegeBean> list) {
    this.list = list;
  }

  @Override
  public String toString() {
    // Concatenates the scalar fields in declaration order. list and listFullCuts are left out, so
    // product and full-cut data never appear in the output. A String field that was never set
    // prints as null, while an unset int prints 0.
    return "NewVegetableBean [seller_name=" + seller_name
        + ", seller_comment_number=" + seller_comment_number + ", bl_photo="
        + bl_photo + ", remark=" + remark + ", e_purse_password="
        + e_purse_password + ", create_user_id=" + create_user_id
        + ", catProductList=" + catProductList + ", type=" + type
        + ", password=" + password + ", catProducts=" + catProducts
        + ", catProduct=" + catProduct + ", is_shoucang=" + is_shoucang
        + ", create_date=" + create_date + ", bl_starttime=" + bl_starttime
        + ", full_cut_msg=" + full_cut_msg + ", all_product_type_count="
        + all_product_type_count + ", order_number=" + order_number
        + ", full_cut_type_name=" + full_cut_type_name
        + ", seller_product_number=" + seller_product_number + ", id_number="
        + id_number + ", fmc_photo=" + fmc_photo + ", haopinglv=" + haopinglv
        + ", code=" + code + ", all_product_count=" + all_product_count
        + ", passwordss=" + passwordss + ", fmc_status=" + fmc_status
        + ", ts_type=" + ts_type + ", seller_all_number=" + seller_all_number
        + ", mobile=" + mobile + ", is_check=" + is_check + ", lng=" + lng
        + ", bl_status=" + bl_status + ", update_user_id=" + update_user_id
        + ", id_zphoto=" + id_zphoto + ", id=" + id + ", seller_no="
        + seller_no + ", name=" + name + ", id_status=" + id_status
        + ", is_msg_remind=" + is_msg_remind + ", business_status="
        + business_status + ", lat=" + lat + ", seller_introduction="
        + seller_introduction + ", fmc_starttime=" + fmc_starttime
        + ", the_seller=" + the_seller + ", seller_photo=" + seller_photo
        + ", fmc_endtime=" + fmc_endtime + ", marketEntity=" + marketEntity
        + ", collection_number=" + collection_number
        + ", seller_management_typ=" + seller_management_typ + ", tuijian="
        + tuijian + ", id_fphoto=" + id_fphoto + ", bl_endtime=" + bl_endtime
        + ", update_date=" + update_date + ", seller_names=" + seller_names
        + ", seller_photo_t=" + seller_photo_t + "]";
  }
  
}
