/*
 * Holds one stall record for the shopping cart, with almost every attribute stored as a String and
 * exposed through plain getter/setter pairs that do no checking or conversion. Each stall also
 * carries its own list of product beans and a selection flag. No method depends on another or on
 * call order: any field can be set at any time, and a field that is never set reads back as null.
 * toString joins the fields into one bracketed line for logging.
 */
package com.calnerix.vegetablemarket.shoppingcart.bean;

import java.util.List;

/**
 * Every scalar field is a String, including counts, coordinates and times, so callers that need
 * numbers must parse them themselves; a value such as "12" is returned unchanged as text. Only
 * isChoosed and productBean have other types.
 */
public class NewStallBean {

	/**
	 * 摊位
	 * */

	private String bl_endtime;
	/**
	 * The four bl_ fields (start time, end time, photo, status) form a group by prefix only. Each
	 * is set on its own, and nothing here checks that the start time comes before the end time or
	 * that a status matches the photo.
	 */
	private String bl_photo;
	private String bl_starttime;
	private String bl_status;
	private String business_status;

	/**
	 * catProduct, catProductList and catProducts are three independent strings. None of them is
	 * parsed into productBean, which changes only through setProductBean.
	 */
	private String catProduct;
	private String catProductList;
	private String catProducts;
	private String code;

	/**
	 * Stored as text like the other counters, so no arithmetic or range check happens in this
	 * bean.
	 */
	private String collection_number;
	private String create_date;

	private String create_user_id;
	/**
	 * The fmc_ fields follow the same start/end/photo/status layout as the bl_ group and are just
	 * as independent of each other.
	 */
	private String fmc_endtime;
	private String fmc_photo;
	private String fmc_starttime;
	private String fmc_status;
	private String full_cut_msg;

	/**
	 * Kept as a String exactly as supplied; the bean neither formats nor validates it.
	 */
	private String haopinglv;
	private String id;

	/**
	 * These id_ prefixed fields are separate values and are not derived from or linked to the id
	 * field below.
	 */
	private String id_fphoto;
	private String id_number;
	private String id_status;
	private String id_zphoto;
	private String is_check;

	private String is_msg_remind;
	/**
	 * Latitude and longitude are kept as text with no range or format check, so a caller doing
	 * distance maths must parse them and handle null.
	 */
	private String lat;
	private String lng;
	private String mobile;
	private String name;

	private String order_number;

	/**
	 * Two separate fields; setting one leaves the other unchanged.
	 */
	private String password;
	private String passwordss;

	private String remark;

	/**
	 * Seller counters are strings as well, so "0", "" and null are three distinct states that
	 * callers have to tell apart.
	 */
	private String seller_all_number;
	private String seller_comment_number;
	private String seller_introduction;
	private String seller_management_type;
	private String seller_name;
	private String seller_names;
	private String seller_no;

	/**
	 * The two seller photo fields are independent; setting one never fills in the other.
	 */
	private String seller_photo;
	private String seller_photo_t;
	private String seller_product_number;

	private String the_seller;

	private String type;

	private String update_date;
	private String update_user_id;

	/**
	 * Starts as true, so a newly built or freshly parsed stall counts as selected until
	 * setChoosed(false) is called. Any parser that never touches this field leaves every stall
	 * selected.
	 */
	private boolean isChoosed = true;
	/**
	 * Stays null until setProductBean is called, so code that iterates it must check for null
	 * first.
	 */
	private List<NewProductBean> productBean;

	/**
	 * Follows the same plain pattern as every other accessor: it returns the stored reference, and
	 * the setter stores the argument as given, null included.
	 */
	public String getFull_cut_msg() {
		return full_cut_msg;
	}

	public void setFull_cut_msg(String full_cut_msg) {
		this.full_cut_msg = full_cut_msg;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getBl_endtime() {
		return bl_endtime;
	}

	public void setBl_endtime(String bl_endtime) {
		this.bl_endtime = bl_endtime;
	}

	public String getBl_photo() {
		return bl_photo;
	}

	public void setBl_photo(String bl_photo) {
		this.bl_photo = bl_photo;
	}

	public String getBl_starttime() {
		return bl_starttime;
	}

	public void setBl_starttime(String bl_starttime) {
		this.bl_starttime = bl_starttime;
	}

	public String getBl_status() {
		return bl_status;
	}

	public void setBl_status(String bl_status) {
		this.bl_status = bl_status;
	}

	public String getBusiness_status() {
		return business_status;
	}

	public void setBusiness_status(String business_status) {
		this.business_status = business_status;
	}

	public String getCatProduct() {
		return catProduct;
	}

	public void setCatProduct(String catProduct) {
		this.catProduct = catProduct;
	}

	public String getCatProductList() {
		return catProductList;
	}

	public void setCatProductList(String catProductList) {
		this.catProductList = catProductList;
	}

	public String getCatProducts() {
		return catProducts;
	}

	public void setCatProducts(String catProducts) {
		this.catProducts = catProducts;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCollection_number() {
		return collection_number;
	}

	public void setCollection_number(String collection_number) {
		this.collection_number = collection_number;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getCreate_user_id() {
		return create_user_id;
	}

	public void setCreate_user_id(String create_user_id) {
		this.create_user_id = create_user_id;
	}

	public String getFmc_endtime() {
		return fmc_endtime;
	}

	public void setFmc_endtime(String fmc_endtime) {
		this.fmc_endtime = fmc_endtime;
	}

	public String getFmc_photo() {
		return fmc_photo;
	}

	public void setFmc_photo(String fmc_photo) {
		this.fmc_photo = fmc_photo;
	}

	public String getFmc_starttime() {
		return fmc_starttime;
	}

	public void setFmc_starttime(String fmc_starttime) {
		this.fmc_starttime = fmc_starttime;
	}

	public String getFmc_status() {
		return fmc_status;
	}

	public void setFmc_status(String fmc_status) {
		this.fmc_status = fmc_status;
	}

	public String getHaopinglv() {
		return haopinglv;
	}

	public void setHaopinglv(String haopinglv) {
		this.haopinglv = haopinglv;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId_fphoto() {
		return id_fphoto;
	}

	public void setId_fphoto(String id_fphoto) {
		this.id_fphoto = id_fphoto;
	}

	public String getId_number() {
		return id_number;
	}

	public void setId_number(String id_number) {
		this.id_number = id_number;
	}

	public String getId_status() {
		return id_status;
	}

	public void setId_status(String id_status) {
		this.id_status = id_status;
	}

	public String getId_zphoto() {
		return id_zphoto;
	}

	public void setId_zphoto(String id_zphoto) {
		this.id_zphoto = id_zphoto;
	}

	public String getIs_msg_remind() {
		return is_msg_remind;
	}

	public void setIs_msg_remind(String is_msg_remind) {
		this.is_msg_remind = is_msg_remind;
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordss() {
		return passwordss;
	}

	public void setPasswordss(String passwordss) {
		this.passwordss = passwordss;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSeller_all_number() {
		return seller_all_number;
	}

	public void setSeller_all_number(String seller_all_number) {
		this.seller_all_number = seller_all_number;
	}

	public String getSeller_comment_number() {
		return seller_comment_number;
	}

	public void setSeller_comment_number(String seller_comment_number) {
		this.seller_comment_number = seller_comment_number;
	}

	public String getSeller_introduction() {
		return seller_introduction;
	}

	public void setSeller_introduction(String seller_introduction) {
		this.seller_introduction = seller_introduction;
	}

	public String getSeller_management_type() {
		return seller_management_type;
	}

	public void setSeller_management_type(String seller_management_type) {
		this.seller_management_type = seller_management_type;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getSeller_names() {
		return seller_names;
	}

	public void setSeller_names(String seller_names) {
		this.seller_names = seller_names;
	}

	public String getSeller_no() {
		return seller_no;
	}

	public void setSeller_no(String seller_no) {
		this.seller_no = seller_no;
	}

	public String getSeller_photo() {
		return seller_photo;
	}

	public void setSeller_photo(String seller_photo) {
		this.seller_photo = seller_photo;
	}

	public String getSeller_photo_t() {
		return seller_photo_t;
	}

	public void setSeller_photo_t(String seller_photo_t) {
		this.seller_photo_t = seller_photo_t;
	}

	public String getSeller_product_number() {
		return seller_product_number;
	}

	public void setSeller_product_number(String seller_product_number) {
		this.seller_product_number = seller_product_number;
	}

	public String getThe_seller() {
		return the_seller;
	}

	public void setThe_seller(String the_seller) {
		this.the_seller = the_seller;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getUpdate_user_id() {
		return update_user_id;
	}

	public void setUpdate_user_id(String update_user_id) {
		this.update_user_id = update_user_id;
	}

	/**
	 * Uses the boolean "is" getter form, so bean-style tools see the property as "choosed",
	 * matching setChoosed below.
	 */
	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}

	/**
	 * Returns the stored list itself rather than a copy, so adding or removing items through the
	 * result changes this stall's products.
	 */
	public List<NewProductBean> getProductBean() {
		return productBean;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up in
	 * this bean.
	 */
	public void setProductBean(List<NewProductBean> productBean) {
		this.productBean = productBean;
	}

	/**
	 * Builds one line by string concatenation. Null fields appear as the text "null", and
	 * productBean is printed through the list's own toString, which in turn calls each product's
	 * toString.
	 */
	@Override
	public String toString() {
		// isChoosed is appended last, after the product list, so it is easy to read at the end of
		// a long log line.
		return "NewStallBean [bl_endtime=" + bl_endtime + ", bl_photo=" + bl_photo + ", bl_starttime=" + bl_starttime
				+ ", bl_status=" + bl_status + ", business_status=" + business_status + ", catProduct=" + catProduct
				+ ", catProductList=" + catProductList + ", catProducts=" + catProducts + ", code=" + code
				+ ", collection_number=" + collection_number + ", create_date=" + create_date + ", create_user_id="
				+ create_user_id + ", fmc_endtime=" + fmc_endtime + ", fmc_photo=" + fmc_photo + ", fmc_starttime="
				+ fmc_starttime + ", fmc_status=" + fmc_status + ", haopinglv=" + haopinglv + ", id=" + id
				+ ", id_fphoto=" + id_fphoto + ", id_number=" + id_number + ", id_status=" + id_status + ", id_zphoto="
				+ id_zphoto + ", is_msg_remind=" + is_msg_remind + ", lat=" + lat + ", lng=" + lng + ", mobile="
				+ mobile + ", name=" + name + ", order_number=" + order_number + ", password=" + password
				+ ", passwordss=" + passwordss + ", remark=" + remark + ", seller_all_number=" + seller_all_number
				+ ", seller_comment_number=" + seller_comment_number + ", seller_introduction=" + seller_introduction
				+ ", seller_management_type=" + seller_management_type + ", seller_name=" + seller_name
				+ ", seller_names=" + seller_names + ", seller_no=" + seller_no + ", seller_photo=" + seller_photo
				+ ", seller_photo_t=" + seller_photo_t + ", seller_product_number=" + seller_product_number
				+ ", the_seller=" + the_seller + ", type=" + type + ", update_date=" + update_date + ", update_user_id="
				+ update_user_id + ", productBean=" + productBean + ", isChoosed=" + isChoosed + "]";

	}

}
