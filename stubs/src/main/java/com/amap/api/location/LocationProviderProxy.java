/*
 * Stand-in for the AMap (Gaode) location SDK's LocationProviderProxy: the SDK is not available
 * here; this holds the provider name the app passes to LocationManagerProxy.
 */
package com.amap.api.location;

/**
 * Provider names understood by {@link LocationManagerProxy}.
 */
public class LocationProviderProxy {

	/** AMap's network (cell and Wi-Fi) positioning. */
	public static final String AMapNetwork = "lbs";
}
