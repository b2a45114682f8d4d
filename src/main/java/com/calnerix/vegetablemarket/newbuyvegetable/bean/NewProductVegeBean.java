/*
 * Carries one product listing (seller, market, brand, prices, stock, sales counters, picture
 * strings and flags) as a mutable bean with a getter and setter for every field. Nothing here
 * parses JSON or checks values: whatever fills the bean decides each value, and each setter stores
 * its argument as given. Numeric fields are ints that start at 0 and text fields are Strings that
 * start at null, so an unset price reads as 0 and an unset name as null. toString prints every
 * field in declaration order for logging.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.bean;

/**
 * equals and hashCode are not overridden, so two beans with identical field values are still
 * different entries in a HashSet or HashMap; matching by content needs an explicit comparison such
 * as on id.
 */
public class NewProductVegeBean {
    /**
     * seller_name, sellername and seller_names are three independent fields; setting one leaves
     * the other two untouched, so code that reads a different one still sees null.
     */
    private String seller_name;
    private String market_name;
    /**
     * count and p_count are separate ints, and neither is derived from the other or from the sales
     * counters below.
     */
    private int count;
    private int cubage;
    private String sale_time;
    private int order_no;
    private String brand_name;
    private String label_name;
    private String create_date;
    private String upc_code;
    private int focus_cnt;
    /**
     * sale_price and cost_price are ints, so they hold whole numbers only; spec_sale_price further
     * down is a String and is not kept in step with sale_price.
     */
    private int sale_price;
    private int cost_price;
    private String brand_id;
    private String code;
    /**
     * largess_flag, combination_flag, group_buy_flag, sale_flag, is_check and business_status are
     * Strings, not booleans, so a test must compare against the exact stored text, and null means
     * never set.
     */
    private String largess_flag;
    /**
     * sale_cnt, sale_m_cnt, good_cnt and focus_cnt are independent counters; no method here adds
     * them up or derives one from another.
     */
    private int sale_cnt;
    private String product_label;
    private String spec_value;
    private String seller_id;
    private String is_check;
    /**
     * weight and cubage are whole-number ints and read 0 until set.
     */
    private int weight;
    private String combination_flag;
    /**
     * carriage_price and dis_money are ints like sale_price; no method here combines them into a
     * total.
     */
    private int carriage_price;
    /**
     * pictures and cover_pictures are one String each; this bean does no splitting of them into
     * several images.
     */
    private String pictures;
    /**
     * id is a String, so comparing two beans' ids needs equals rather than ==.
     */
    private String id;
    private String opt_option;
    private String seller_no;
    private String group_buy_flag;
    private String name;
    private String sale_flag;
    private String sellername;
    private int good_cnt;
    private String cat_shop_id;
    private String business_status;
    private String cover_pictures;
    private String supplier_id;
    private String cat_product_base_id;
    private String seller_photo;
    private String spec_sale_price;
    private String particular_intro;
    private String spec_name;
    private int p_count;
    /**
     * market_id and market_name are set separately; changing one does not update the other.
     */
    private String market_id;
    private String seller_mobile;
    private String update_date;
    private String seller_names;
    /**
     * stores is an int with no lower bound enforced, so a negative value is kept as given.
     */
    private int stores;
    private int dis_money;
    private int sale_m_cnt;
    private String catalog_id;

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

    public int getCount() {
        return count;
    }

    /**
     * Sets only count; p_count and the sales counters keep their old values.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getCubage() {
        return cubage;
    }

    public void setCubage(int cubage) {
        this.cubage = cubage;
    }

    public String getSale_time() {
        return sale_time;
    }

    public void setSale_time(String sale_time) {
        this.sale_time = sale_time;
    }

    public int getOrder_no() {
        return order_no;
    }

    public void setOrder_no(int order_no) {
        this.order_no = order_no;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getUpc_code() {
        return upc_code;
    }

    public void setUpc_code(String upc_code) {
        this.upc_code = upc_code;
    }

    public int getFocus_cnt() {
        return focus_cnt;
    }

    public void setFocus_cnt(int focus_cnt) {
        this.focus_cnt = focus_cnt;
    }

    public int getSale_price() {
        return sale_price;
    }

    /**
     * Stores the argument unchanged: a zero or negative value is kept, and spec_sale_price,
     * dis_money and carriage_price are not recalculated.
     */
    public void setSale_price(int sale_price) {
        this.sale_price = sale_price;
    }

    public int getCost_price() {
        return cost_price;
    }

    public void setCost_price(int cost_price) {
        this.cost_price = cost_price;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLargess_flag() {
        return largess_flag;
    }

    public void setLargess_flag(String largess_flag) {
        this.largess_flag = largess_flag;
    }

    public int getSale_cnt() {
        return sale_cnt;
    }

    public void setSale_cnt(int sale_cnt) {
        this.sale_cnt = sale_cnt;
    }

    public String getProduct_label() {
        return product_label;
    }

    public void setProduct_label(String product_label) {
        this.product_label = product_label;
    }

    public String getSpec_value() {
        return spec_value;
    }

    public void setSpec_value(String spec_value) {
        this.spec_value = spec_value;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getCombination_flag() {
        return combination_flag;
    }

    public void setCombination_flag(String combination_flag) {
        this.combination_flag = combination_flag;
    }

    public int getCarriage_price() {
        return carriage_price;
    }

    public void setCarriage_price(int carriage_price) {
        this.carriage_price = carriage_price;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpt_option() {
        return opt_option;
    }

    public void setOpt_option(String opt_option) {
        this.opt_option = opt_option;
    }

    public String getSeller_no() {
        return seller_no;
    }

    public void setSeller_no(String seller_no) {
        this.seller_no = seller_no;
    }

    public String getGroup_buy_flag() {
        return group_buy_flag;
    }

    public void setGroup_buy_flag(String group_buy_flag) {
        this.group_buy_flag = group_buy_flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSale_flag() {
        return sale_flag;
    }

    public void setSale_flag(String sale_flag) {
        this.sale_flag = sale_flag;
    }

    public String getSellername() {
        return sellername;
    }

    /**
     * Writes only sellername; seller_name and seller_names keep whatever they held.
     */
    public void setSellername(String sellername) {
        this.sellername = sellername;
    }

    public int getGood_cnt() {
        return good_cnt;
    }

    public void setGood_cnt(int good_cnt) {
        this.good_cnt = good_cnt;
    }

    public String getCat_shop_id() {
        return cat_shop_id;
    }

    public void setCat_shop_id(String cat_shop_id) {
        this.cat_shop_id = cat_shop_id;
    }

    public String getBusiness_status() {
        return business_status;
    }

    public void setBusiness_status(String business_status) {
        this.business_status = business_status;
    }

    public String getCover_pictures() {
        return cover_pictures;
    }

    public void setCover_pictures(String cover_pictures) {
        this.cover_pictures = cover_pictures;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getCat_product_base_id() {
        return cat_product_base_id;
    }

    public void setCat_product_base_id(String cat_product_base_id) {
        this.cat_product_base_id = cat_product_base_id;
    }

    public String getSeller_photo() {
        return seller_photo;
    }

    public void setSeller_photo(String seller_photo) {
        this.seller_photo = seller_photo;
    }

    public String getSpec_sale_price() {
        return spec_sale_price;
    }

    /**
     * Takes a String, so a value such as "12.50" is kept as text and not copied into the int
     * sale_price.
     */
    public void setSpec_sale_price(String spec_sale_price) {
        this.spec_sale_price = spec_sale_price;
    }

    public String getParticular_intro() {
        return particular_intro;
    }

    public void setParticular_intro(String particular_intro) {
        this.particular_intro = particular_intro;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public int getP_count() {
        return p_count;
    }

    /**
     * Writes only p_count; count is left as it was.
     */
    public void setP_count(int p_count) {
        this.p_count = p_count;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getSeller_mobile() {
        return seller_mobile;
    }

    public void setSeller_mobile(String seller_mobile) {
        this.seller_mobile = seller_mobile;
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

    public int getStores() {
        return stores;
    }

    /**
     * Accepts any int; zero or negative stock is stored without complaint.
     */
    public void setStores(int stores) {
        this.stores = stores;
    }

    public int getDis_money() {
        return dis_money;
    }

    public void setDis_money(int dis_money) {
        this.dis_money = dis_money;
    }

    public int getSale_m_cnt() {
        return sale_m_cnt;
    }

    public void setSale_m_cnt(int sale_m_cnt) {
        this.sale_m_cnt = sale_m_cnt;
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    /**
     * Builds one string of all 51 fields in declaration order; null fields print as "null" and
     * unset ints as 0. For example, a new bean starts "NewProductVegeBean [seller_name=null,
     * market_name=null, count=0". A field added to the class is absent from this output unless it
     * is added here too.
     */
    @Override
    public String toString() {
        return "NewProductVegeBean [seller_name=" + seller_name + ", market_name=" + market_name + ", count=" + count
                + ", cubage=" + cubage + ", sale_time=" + sale_time + ", order_no=" + order_no + ", brand_name="
                + brand_name + ", label_name=" + label_name + ", create_date=" + create_date + ", upc_code=" + upc_code
                + ", focus_cnt=" + focus_cnt + ", sale_price=" + sale_price + ", cost_price=" + cost_price
                + ", brand_id=" + brand_id + ", code=" + code + ", largess_flag=" + largess_flag + ", sale_cnt="
                + sale_cnt + ", product_label=" + product_label + ", spec_value=" + spec_value + ", seller_id="
                + seller_id + ", is_check=" + is_check + ", weight=" + weight + ", combination_flag=" + combination_flag
                + ", carriage_price=" + carriage_price + ", pictures=" + pictures + ", id=" + id + ", opt_option="
                + opt_option + ", seller_no=" + seller_no + ", group_buy_flag=" + group_buy_flag + ", name=" + name
                + ", sale_flag=" + sale_flag + ", sellername=" + sellername + ", good_cnt=" + good_cnt
                + ", cat_shop_id=" + cat_shop_id + ", business_status=" + business_status + ", cover_pictures="
                + cover_pictures + ", supplier_id=" + supplier_id + ", cat_product_base_id=" + cat_product_base_id
                + ", seller_photo=" + seller_photo + ", spec_sale_price=" + spec_sale_price + ", particular_intro="
                + particular_intro + ", spec_name=" + spec_name + ", p_count=" + p_count + ", market_id=" + market_id
                + ", seller_mobile=" + seller_mobile + ", update_date=" + update_date + ", seller_names=" + seller_names
                + ", stores=" + stores + ", dis_money=" + dis_money + ", sale_m_cnt=" + sale_m_cnt + ", catalog_id="
                + catalog_id + "]";
    }


}
