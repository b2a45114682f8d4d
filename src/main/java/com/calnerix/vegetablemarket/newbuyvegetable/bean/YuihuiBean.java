package com.calnerix.vegetablemarket.newbuyvegetable.bean;

/**
 * A discount (优惠) entry of the buy-vegetable page. The page keeps only lists of it; the
 * discounts it shows are read into maps instead.
 */
public class YuihuiBean {

}
