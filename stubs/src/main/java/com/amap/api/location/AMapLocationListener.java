/*
 * Stand-in for the AMap (Gaode) location SDK's AMapLocationListener: the SDK is not available
 * here; LocationManagerProxy hands results to this listener.
 */
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Receives the position found by {@link LocationManagerProxy}.
 */
public interface AMapLocationListener extends LocationListener {

	/**
	 * Called on the main thread with the position, or with a location whose
	 * {@link AMapLocation#getAMapException()} carries a nonzero error code when none was found.
	 */
	void onLocationChanged(AMapLocation location);
}
