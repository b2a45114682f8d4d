/*
 * Stand-in for the AMap (Gaode) location SDK's AMapLocation: the SDK is not available here. It is
 * an android.location.Location with the address parts that LocationManagerProxy found for it.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/**
 * A position with its city, district, street address and AMap point-of-interest id, and the
 * result code of the request that produced it.
 */
public class AMapLocation extends Location {

	private String city;
	private String district;
	private String address;
	private AMapLocException exception;

	/** A found position: coordinates, time and accuracy are those of the given fix. */
	AMapLocation(Location location) {
		super(location);
		this.exception = new AMapLocException(AMapLocException.ERROR_CODE_NONE, "success");
	}

	/** A failed request: no coordinates, and the exception says why. */
	AMapLocation(String provider, AMapLocException exception) {
		super(provider);
		this.exception = exception;
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getCity() {
		return city;
	}

	void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	void setAddress(String address) {
		this.address = address;
	}

	/** AMap's id of the nearest point of interest; without AMap's POI service there is none (null). */
	public String getPoiId() {
		return null;
	}
}
