/*
 * Holds one product's data as strings plus an int cart quantity, and carries it between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order. CREATOR reads them
 * back in that same order into an instance built with the no-argument constructor. isChoosed,
 * isEdited, business_status and is_check are not parceled, so a restored copy has both flags true
 * and those two strings null. toString also leaves out business_status and is_check.
 */
package com.calnerix.vegetablemarket.shoppingcart.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewProductBean implements Parcelable{

    // true original data 判断当前对象是否保持着原生数据
	private boolean isChoosed = true;
	/**
	 * Like isChoosed, starts true and is not parceled; only setEdited changes it.
	 */
	private boolean isEdited = true;
	
	/**
	 * Not written to the Parcel or printed by toString, so a copy restored from a Parcel has it
	 * null.
	 */
	private String business_status; // 当前对象所属商品的营业状态
	/**
	 * Stored as text with no format enforced here, and like business_status it is not parceled.
	 */
	private String  is_check;   //是否审核通过
	/**
	 * Unlike the two fields above it, this one is parceled, between order_no and pictures.
	 */
	private String particular_intro; //商品详细介绍
	
	public String getBusiness_status() {
		return business_status;
	}
	public void setBusiness_status(String business_status) {
		this.business_status = business_status;
	}
	public String getIs_check() {
		return is_check;
	}
	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}
	public String getParticular_intro() {
		return particular_intro;
	}
	public void setParticular_intro(String particular_intro) {
		this.particular_intro = particular_intro;
	}
	private String brand_id;//品牌id
	private String brand_name;//品牌名
	/**
	 * Prices, counts and flags from here down are strings with no parsing or validation in this
	 * class; callers convert them.
	 */
	private String carriage_price;//运费
	private String cat_product_base_id; //本地化时，原商品id
	private String cat_shop_id;  //本地化时，本地商品id
	private String catalog_id;//商品所属分类
	private String code;//码
	private String combination_flag;//是否是组合商品
	private String cost_price;//成本价
	/**
	 * The only numeric field, written with writeInt and read with readInt, so its slot in the
	 * Parcel must stay an int.
	 */
	private int count; //此商品在购物车的数量
	private String cover_pictures;//封面图片
	private String create_date;//添加日期
	private String cubage; //尺寸
	private String focus_cnt; //收藏次数
	private String good_cnt;//好评次数
	private String group_buy_flag;//是否支持团购
	private String id;//商品id
	private String label_name; //标签名称
	private String largess_flag;//是否赠品
	private String market_id; //市场id
	private String market_name; //市场名
	private String name;//商品名称
	private String opt_option;//商品方案
	private String order_no;//商品排序字段
	private String pictures;//商品的图片
	private String product_label;//菜名标签id
	private String sale_cnt;  //销售次数
	private String sale_flag;//是否上下架
	private String sale_m_cnt;  //月销售数量
	/**
	 * Kept as text, so a value such as "3.50" keeps its exact form but must be parsed before any
	 * arithmetic.
	 */
	private String sale_price;//销售价
	private String sale_time;//商品专卖时间
	private String seller_id;        // 摊位id
	private String seller_mobile;     // 摊位电话
	/**
	 * seller_name, seller_names and sellername are three separate fields, each parceled in its own
	 * slot, and setting one leaves the others unchanged.
	 */
	private String seller_name;          // 摊位相关信息
	private String seller_names;          // 摊位相关信息
	private String seller_no; // 所属摊位编号
	private String sellername;//摊位名
	private String spec_name;//规格名
	private String spec_sale_price ;//规格销售价
	private String spec_value;//规格价值
	private String stores;//库存
	private String supplier_id;//供货商id
	private String upc_code ;//通用商品代码
	private String update_date;//更新日期
	private String weight;//重量
	
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
	public String getCarriage_price() {
		return carriage_price;
	}
	public void setCarriage_price(String carriage_price) {
		this.carriage_price = carriage_price;
	}
	public String getCat_product_base_id() {
		return cat_product_base_id;
	}
	public void setCat_product_base_id(String cat_product_base_id) {
		this.cat_product_base_id = cat_product_base_id;
	}
	public String getCat_shop_id() {
		return cat_shop_id;
	}
	public void setCat_shop_id(String cat_shop_id) {
		this.cat_shop_id = cat_shop_id;
	}
	public String getCatalog_id() {
		return catalog_id;
	}
	public void setCatalog_id(String catalog_id) {
		this.catalog_id = catalog_id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCombination_flag() {
		return combination_flag;
	}
	public void setCombination_flag(String combination_flag) {
		this.combination_flag = combination_flag;
	}
	public String getCost_price() {
		return cost_price;
	}
	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}
	/**
	 * No range check is made, so zero or negative quantities are returned as they were set.
	 */
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getCover_pictures() {
		return cover_pictures;
	}
	public void setCover_pictures(String cover_pictures) {
		this.cover_pictures = cover_pictures;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getCubage() {
		return cubage;
	}
	public void setCubage(String cubage) {
		this.cubage = cubage;
	}
	public String getFocus_cnt() {
		return focus_cnt;
	}
	public void setFocus_cnt(String focus_cnt) {
		this.focus_cnt = focus_cnt;
	}
	public String getGood_cnt() {
		return good_cnt;
	}
	public void setGood_cnt(String good_cnt) {
		this.good_cnt = good_cnt;
	}
	public String getGroup_buy_flag() {
		return group_buy_flag;
	}
	public void setGroup_buy_flag(String group_buy_flag) {
		this.group_buy_flag = group_buy_flag;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLabel_name() {
		return label_name;
	}
	public void setLabel_name(String label_name) {
		this.label_name = label_name;
	}
	public String getLargess_flag() {
		return largess_flag;
	}
	public void setLargess_flag(String largess_flag) {
		this.largess_flag = largess_flag;
	}
	public String getMarket_id() {
		return market_id;
	}
	public void setMarket_id(String market_id) {
		this.market_id = market_id;
	}
	public String getMarket_name() {
		return market_name;
	}
	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOpt_option() {
		return opt_option;
	}
	public void setOpt_option(String opt_option) {
		this.opt_option = opt_option;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	
	public String getPictures() {
		return pictures;
	}
	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
	public String getProduct_label() {
		return product_label;
	}
	public void setProduct_label(String product_label) {
		this.product_label = product_label;
	}
	public String getSale_cnt() {
		return sale_cnt;
	}
	public void setSale_cnt(String sale_cnt) {
		this.sale_cnt = sale_cnt;
	}
	public String getSale_flag() {
		return sale_flag;
	}
	public void setSale_flag(String sale_flag) {
		this.sale_flag = sale_flag;
	}
	public String getSale_m_cnt() {
		return sale_m_cnt;
	}
	public void setSale_m_cnt(String sale_m_cnt) {
		this.sale_m_cnt = sale_m_cnt;
	}
	public String getSale_price() {
		return sale_price;
	}
	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}
	public String getSale_time() {
		return sale_time;
	}
	public void setSale_time(String sale_time) {
		this.sale_time = sale_time;
	}
	public String getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	public String getSeller_mobile() {
		return seller_mobile;
	}
	public void setSeller_mobile(String seller_mobile) {
		this.seller_mobile = seller_mobile;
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
	public String getSellername() {
		return sellername;
	}
	public void setSellername(String sellername) {
		this.sellername = sellername;
	}
	public String getSpec_name() {
		return spec_name;
	}
	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}
	public String getSpec_sale_price() {
		return spec_sale_price;
	}
	public void setSpec_sale_price(String spec_sale_price) {
		this.spec_sale_price = spec_sale_price;
	}
	public String getSpec_value() {
		return spec_value;
	}
	public void setSpec_value(String spec_value) {
		this.spec_value = spec_value;
	}
	public String getStores() {
		return stores;
	}
	public void setStores(String stores) {
		this.stores = stores;
	}
	public String getSupplier_id() {
		return supplier_id;
	}
	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}
	public String getUpc_code() {
		return upc_code;
	}
	public void setUpc_code(String upc_code) {
		this.upc_code = upc_code;
	}
	public String getUpdate_date() {
		return update_date;
	}
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	
	
	
	/**
	 * For an object rebuilt from a Parcel this reads true until setChoosed is called.
	 */
	public boolean isChoosed() {
		return isChoosed;
	}
	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
	/**
	 * Also true after unparceling, since the Parcel does not carry it.
	 */
	public boolean isEdited() {
		return isEdited;
	}
	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}
	

	
	@Override
	public String toString() {
		// Lists fields in the same alphabetical order the Parcel uses, which makes the two lists
		// easy to compare, but business_status and is_check are absent.
		return "NewProductBean [isChoosed=" + isChoosed + ", isEdited="
				+ isEdited + ", brand_id=" + brand_id + ", brand_name="
				+ brand_name + ", carriage_price=" + carriage_price
				+ ", cat_product_base_id=" + cat_product_base_id
				+ ", cat_shop_id=" + cat_shop_id + ", catalog_id=" + catalog_id
				+ ", code=" + code + ", combination_flag=" + combination_flag
				+ ", cost_price=" + cost_price + ", count=" + count
				+ ", cover_pictures=" + cover_pictures + ", create_date="
				+ create_date + ", cubage=" + cubage + ", focus_cnt="
				+ focus_cnt + ", good_cnt=" + good_cnt + ", group_buy_flag="
				+ group_buy_flag + ", id=" + id + ", label_name=" + label_name
				+ ", largess_flag=" + largess_flag + ", market_id=" + market_id
				+ ", market_name=" + market_name + ", name=" + name
				+ ", opt_option=" + opt_option + ", order_no=" + order_no
				+ ", particular_intro=" + particular_intro + ", pictures="
				+ pictures + ", product_label=" + product_label + ", sale_cnt="
				+ sale_cnt + ", sale_flag=" + sale_flag + ", sale_m_cnt="
				+ sale_m_cnt + ", sale_price=" + sale_price + ", sale_time="
				+ sale_time + ", seller_id=" + seller_id + ", seller_mobile="
				+ seller_mobile + ", seller_name=" + seller_name
				+ ", seller_names=" + seller_names + ", seller_no=" + seller_no
				+ ", sellername=" + sellername + ", spec_name=" + spec_name
				+ ", spec_sale_price=" + spec_sale_price + ", spec_value="
				+ spec_value + ", stores=" + stores + ", supplier_id="
				+ supplier_id + ", upc_code=" + upc_code + ", update_date="
				+ update_date + ", weight=" + weight + "]";
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(brand_id);
		out.writeString(brand_name);
		out.writeString(carriage_price);
		out.writeString(cat_product_base_id);
		out.writeString(cat_shop_id);
		out.writeString(catalog_id);
		out.writeString(code);
		out.writeString(combination_flag);
		out.writeString(cost_price);
		// count's int slot sits between cost_price and cover_pictures, and moving it would shift
		// every later read.
		out.writeInt(count);
		out.writeString(cover_pictures);
		out.writeString(create_date);
		out.writeString(cubage);
		out.writeString(focus_cnt);
		out.writeString(good_cnt);
		out.writeString(group_buy_flag);
		out.writeString(id);
		out.writeString(label_name);
		out.writeString(largess_flag);
		out.writeString(market_id);
		out.writeString(market_name);
		out.writeString(name);
		out.writeString(opt_option);
		out.writeString(order_no);
		// Written in its alphabetical place, even though the field is declared near the top of the
		// class.
		out.writeString(particular_intro);
		out.writeString(pictures);
		out.writeString(product_label);
		out.writeString(sale_cnt);
		out.writeString(sale_flag);
		out.writeString(sale_m_cnt);
		out.writeString(sale_price);
		out.writeString(sale_time);
		out.writeString(seller_id);
		out.writeString(seller_mobile);
		out.writeString(seller_name);
		out.writeString(seller_names);
		out.writeString(seller_no);
		out.writeString(sellername);
		out.writeString(spec_name);
		out.writeString(spec_sale_price);
		out.writeString(spec_value);
		out.writeString(stores);
		out.writeString(supplier_id);
		out.writeString(upc_code);
		out.writeString(update_date);
		// Last value written. A new field must be added at the matching place in createFromParcel,
		// or every read after it gets the wrong value.
		out.writeString(weight);
		
		
	}
	/**
	 * Android looks up this public static field named CREATOR to rebuild instances, so its name
	 * and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<NewProductBean> CREATOR = new Parcelable.Creator<NewProductBean>() {
        @Override
        public NewProductBean createFromParcel(Parcel in) {
        	// The no-argument constructor leaves isChoosed and isEdited true and business_status
        	// and is_check null, since the Parcel holds none of them.
        	NewProductBean p = new NewProductBean();
     
            // Reads must match writeToParcel one for one in order and type. For example, reading
            // count with readString would misalign all 36 values after it.
            p.setBrand_id(in.readString());
            p.setBrand_name(in.readString());
            p.setCarriage_price(in.readString());
            p.setCat_product_base_id(in.readString());
            p.setCat_shop_id(in.readString());
            p.setCatalog_id(in.readString());
            p.setCode(in.readString());
            p.setCombination_flag(in.readString());
            p.setCost_price(in.readString());
            // readInt pairs with the writeInt used for count.
            p.setCount(in.readInt());
            p.setCover_pictures(in.readString());
            p.setCreate_date(in.readString());
            p.setCubage(in.readString());
            p.setFocus_cnt(in.readString());
            p.setGood_cnt(in.readString());
            p.setGroup_buy_flag(in.readString());
            p.setId(in.readString());
            p.setLabel_name(in.readString());
            p.setLargess_flag(in.readString());
            p.setMarket_id(in.readString());
            p.setMarket_name(in.readString());
            p.setName(in.readString());
            p.setOpt_option(in.readString());
            p.setOrder_no(in.readString());
            // Mirrors the write order, so particular_intro is read between order_no and pictures.
            p.setParticular_intro(in.readString());
            p.setPictures(in.readString());
            p.setProduct_label(in.readString());
            p.setSale_cnt(in.readString());
            p.setSale_flag(in.readString());
            p.setSale_m_cnt(in.readString());
            p.setSale_price(in.readString());
            p.setSale_time(in.readString());
            p.setSeller_id(in.readString());
            p.setSeller_mobile(in.readString());
            p.setSeller_name(in.readString());
            p.setSeller_names(in.readString());
            p.setSeller_no(in.readString());
            p.setSellername(in.readString());
            p.setSpec_name(in.readString());
            p.setSpec_sale_price(in.readString());
            p.setSpec_value(in.readString());
            p.setStores(in.readString());
            p.setSupplier_id(in.readString());
            p.setUpc_code(in.readString());
            p.setUpdate_date(in.readString());
            // Last read; after it the Parcel position is past all 46 values.
            p.setWeight(in.readString());
            
            
           
            
             
            return p;
        }
 
        @Override
        public NewProductBean[] newArray(int size) {
            return new NewProductBean[size];
        }
    };
}
