/*
 * Stand-in for the AMap (Gaode) location SDK's LocationManagerProxy: the SDK is not available
 * here. It hands the listener the device's last known position from Android's LocationManager,
 * with the address parts that Android's Geocoder gives for it.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.amap.api.location.core.AMapLocException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Requests a position for an {@link AMapLocationListener}. Each request is answered once, on the
 * main thread, with the newest last known fix of the device's providers (GPS left out when
 * {@link #setGpsEnable(boolean)} turned it off), or with an error code when there is none.
 */
public class LocationManagerProxy {

	private final Context context;
	private final LocationManager locationManager;
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		this.gpsEnable = enable;
	}

	/**
	 * Answers the listener once with the device's position. The interval and distance of AMap's
	 * continuous updates are not used: the stand-in has no position source of its own to follow.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		listeners.add(listener);
		new LocateTask(provider, listener).execute();
	}

	/** The same request under AMap's older name. */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		requestLocationData(provider, minTime, minDistance, listener);
	}

	/** A listener removed before its answer arrives is not called. */
	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
	}

	/** The newest last known fix of the allowed providers, or null when none has one. */
	private Location lastKnownLocation() {
		Location best = null;
		for (String name : locationManager.getAllProviders()) {
			if (!gpsEnable && LocationManager.GPS_PROVIDER.equals(name)) {
				continue;
			}
			Location location = locationManager.getLastKnownLocation(name);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	/** Reads the fix and looks up its address off the main thread, then answers the listener. */
	private class LocateTask extends AsyncTask<Void, Void, AMapLocation> {

		private final String provider;
		private final AMapLocationListener listener;

		LocateTask(String provider, AMapLocationListener listener) {
			this.provider = provider;
			this.listener = listener;
		}

		@Override
		protected AMapLocation doInBackground(Void... params) {
			Location fix;
			try {
				fix = lastKnownLocation();
			} catch (SecurityException e) {
				return new AMapLocation(provider, new AMapLocException(
						AMapLocException.ERROR_CODE_NO_PERMISSION, e.getMessage()));
			}
			if (fix == null) {
				return new AMapLocation(provider, new AMapLocException(
						AMapLocException.ERROR_CODE_NO_POSITION, "no last known position"));
			}
			AMapLocation location = new AMapLocation(fix);
			if (Geocoder.isPresent()) {
				try {
					List<Address> addresses = new Geocoder(context, Locale.getDefault())
							.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						Address address = addresses.get(0);
						location.setCity(address.getLocality());
						location.setDistrict(address.getSubLocality());
						location.setAddress(address.getAddressLine(0));
					}
				} catch (IOException e) {
					// No geocoding service answered: the position is handed on without address.
				}
			}
			return location;
		}

		@Override
		protected void onPostExecute(AMapLocation location) {
			if (listeners.remove(listener)) {
				listener.onLocationChanged(location);
			}
		}
	}
}
