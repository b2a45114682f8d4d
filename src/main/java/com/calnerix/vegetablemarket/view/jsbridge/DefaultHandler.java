/*
 * Fallback BridgeHandler. It logs the incoming data and, only when a callback is given, answers
 * with a fixed string.
 */
package com.calnerix.vegetablemarket.view.jsbridge;

import android.util.Log;

public class DefaultHandler implements BridgeHandler {
    String TAG = "DefaultHandler444444444";
    @Override
    public void handler(String data, CallBackFunction function) {
        Log.e(TAG, "JS返回给native的数据===" + data);
        if (function != null) {
            function.onCallBack("自定义DefaultHandler类，native返回给JS的数据");
        }
    }
}
