/*
 * Handles a string payload and may answer through the supplied CallBackFunction.
 */
package com.calnerix.vegetablemarket.view.jsbridge;

public interface BridgeHandler {

    void handler(String data,CallBackFunction function);
}
