/*
 * Single-method callback that delivers a string reply to its caller.
 */
package com.calnerix.vegetablemarket.view.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
