/*
 * Stand-in for the AMap (Gaode) location SDK's AMapLocException: the SDK is not available here;
 * it carries the result code of a location request made through LocationManagerProxy.
 */
package com.amap.api.location.core;

/**
 * The outcome of a location request: code 0 means a position was found.
 */
public class AMapLocException extends Exception {

	/** A position was found. */
	public static final int ERROR_CODE_NONE = 0;
	/** The app may not read the device position (location permission not granted). */
	public static final int ERROR_CODE_NO_PERMISSION = 12;
	/** The device knows no position yet. */
	public static final int ERROR_CODE_NO_POSITION = 13;

	private final int errorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
