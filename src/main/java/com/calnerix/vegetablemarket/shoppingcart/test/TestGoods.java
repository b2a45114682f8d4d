/*
 * Builds fixed in-memory sample data for the shopping cart. getGoods returns four shop entries
 * that share one three-item goods list, and getCoupon returns four coupons. Every value, including
 * prices and quantities, is a string. Nothing is read from outside, and each call builds new
 * objects.
 */
package com.calnerix.vegetablemarket.shoppingcart.test;

import java.util.ArrayList;
import java.util.List;

public class TestGoods {

	/**
	 * One list of three goods is built and handed to all four shops. Because every GoodsParent
	 * holds the same list instance, changing the goods through one shop changes what the other
	 * three show.
	 */
	public static List<GoodsParent> getGoods() {

		GoodsChild goodsChild = new GoodsChild();
		goodsChild.setName("商品名1");
		goodsChild.setSpecification("2.5kg/袋");
		goodsChild.setPrice("15.55");
		goodsChild.setNum("6");
		GoodsChild goodsChild2 = new GoodsChild();
		goodsChild2.setName("商品名2");
		goodsChild2.setSpecification("2.5kg/袋");
		goodsChild2.setPrice("15.55");
		goodsChild2.setNum("1");
		GoodsChild goodsChild3 = new GoodsChild();
		goodsChild3.setName("商品名3");
		goodsChild3.setSpecification("2.5kg/袋");
		goodsChild3.setPrice("15.55");
		goodsChild3.setNum("6");
		List<GoodsChild> list = new ArrayList<GoodsChild>();
		list.add(goodsChild);
		list.add(goodsChild2);
		list.add(goodsChild3);
		GoodsParent goodsParent = new GoodsParent();
		goodsParent.setShopName("店铺1");
		goodsParent.setGoodsChilds(list);

		GoodsParent goodsParent2 = new GoodsParent();
		goodsParent2.setShopName("店铺2");
		goodsParent2.setGoodsChilds(list);
		GoodsParent goodsParent3 = new GoodsParent();
		goodsParent3.setShopName("店铺3");
		goodsParent3.setGoodsChilds(list);
		GoodsParent goodsParent4 = new GoodsParent();
		goodsParent4.setShopName("店铺4");
		goodsParent4.setGoodsChilds(list);
		List<GoodsParent> parents = new ArrayList<GoodsParent>();
		parents.add(goodsParent);
		parents.add(goodsParent2);
		parents.add(goodsParent3);
		parents.add(goodsParent4);
		return parents;

	}

	/**
	 * The four coupons cover each pairing of the two type strings with the limits "20" and "0"
	 * once. All four share the amount "10", the same range text and the same time text. The ids
	 * "1" to "4" follow the order in which the coupons are added.
	 */
	public static List<Coupon> getCoupon() {
		List<Coupon> coupon = new ArrayList<Coupon>();
		Coupon coupon1 = new Coupon();
		coupon1.setId("1");
		coupon1.setCouponAmount("10");
		coupon1.setCouponType("满场券");
		coupon1.setCouponRange("全场券");
		coupon1.setCouponLimit("20");
		coupon1.setCouponTime("2016.12.13-2016.12.26");

		Coupon coupon2 = new Coupon();
		coupon2.setId("2");
		coupon2.setCouponAmount("10");
		coupon2.setCouponType("立减券");
		coupon2.setCouponRange("全场券");
		coupon2.setCouponLimit("0");
		coupon2.setCouponTime("2016.12.13-2016.12.26");

		Coupon coupon3 = new Coupon();
		coupon3.setId("3");
		coupon3.setCouponAmount("10");
		coupon3.setCouponType("满场券");
		coupon3.setCouponRange("全场券");
		coupon3.setCouponLimit("0");
		coupon3.setCouponTime("2016.12.13-2016.12.26");

		Coupon coupon4 = new Coupon();
		coupon4.setId("4");
		coupon4.setCouponAmount("10");
		coupon4.setCouponType("立减券");
		coupon4.setCouponRange("全场券");
		coupon4.setCouponLimit("20");
		coupon4.setCouponTime("2016.12.13-2016.12.26");
		coupon.add(coupon1);
		coupon.add(coupon2);
		coupon.add(coupon3);
		coupon.add(coupon4);
		return coupon;
	}

}
