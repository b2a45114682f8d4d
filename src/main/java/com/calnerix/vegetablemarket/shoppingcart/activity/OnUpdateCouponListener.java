/*
 * Callback interface through which a caller passes a list of CouponBean objects to its
 * implementer.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import com.calnerix.vegetablemarket.shoppingcart.bean.CouponBean;

import java.util.ArrayList;

public interface OnUpdateCouponListener {
    /**
     * Receives the list and returns nothing.
     */
    public void getCouponList(ArrayList<CouponBean> list);
}
