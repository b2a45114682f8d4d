/*
 * Obtains one network location fix through the AMap LocationManagerProxy and hands it to a single
 * registered OnLocatedListener. startLocating blocks overlapping requests. requestCurrentLocation
 * registers this singleton for updates and arms a timeout. stopLocation ends the request on the
 * first AMapLocation callback or when the timeout fires, whichever comes first. The singleton
 * holds the proxy, the last fix and the busy flag that these steps share.
 */
package com.calnerix.vegetablemarket.utils;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.calnerix.vegetablemarket.app.App;

public class LocationUtil implements AMapLocationListener {
	
	/**
	 * Milliseconds before the posted timeout calls stopLocation, which then reports null if no fix
	 * has arrived.
	 */
	private final static int LOCATION_MAX_TIME = 10000;

	/**
	 * volatile so the unsynchronized first check in getInstance never sees a partly built object.
	 */
	private static volatile LocationUtil instance = null;

	private LocationManagerProxy aMapLocationManagerProxy = null;

	private AMapLocation aMapLocation;// 用于判断定位超时
	
	/**
	 * Built together with the singleton, so it posts the timeout to the looper of the thread that
	 * first calls getInstance.
	 */
	private Handler handler = new Handler();

	private boolean isLocating = false;
	
	private OnLocatedListener mListener = null;
	
	private Toast mToast;
	
	public interface OnLocatedListener{
		/**
		 * 定位成功或失败都返回
		 * @param location 不为null表示定位成功
		 */
		public void onLocated(AMapLocation location);
	}

	private LocationUtil(){
		
	}

	/**
	 * 获取实例
	 */
	public static LocationUtil getInstance() {
		if (instance == null) {
			synchronized (LocationUtil.class) {
				if (instance == null) {
					instance = new LocationUtil();
				}
			}
		}
		return instance;
	}


	/**
	 * 定位
	 */
	public void requestCurrentLocation() {
		aMapLocationManagerProxy = LocationManagerProxy.getInstance(App.getInstance());
		aMapLocation = null;

		// 网络定位，最短间隔6000毫秒，距离间隔10米
		aMapLocationManagerProxy.requestLocationUpdates("lbs", 6000, 10, this);

		// 超时后停止定位
		handler.removeCallbacksAndMessages(null);
		// Any earlier timeout was cleared just above, so only one is pending. After a fix this
		// timeout still fires, but stopLocation then finds the proxy null and does not call the
		// listener a second time.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				stopLocation();
			}
		}, LOCATION_MAX_TIME);
	}

	/**
	 * 停止定位，销毁对象
	 */
	private void stopLocation() {

		SystemUtils.printCZ("销毁定位");
		if (aMapLocationManagerProxy != null) {
			aMapLocationManagerProxy.removeUpdates(this);
			aMapLocationManagerProxy.destroy();
			if (mListener != null) {
				mListener.onLocated(aMapLocation);
			}
			isLocating  = false;
		}
		aMapLocationManagerProxy = null;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// The first fix ends the request through stopLocation.
		aMapLocation = location;
		
		stopLocation();

	}

	/**
	 * 手动开始定位
	 */
	public void startLocating(){
		// While a request is running, a call only shows a toast. With no listener set, nothing
		// starts and isLocating stays false.
		if (isLocating) {
			showMsg("正在定位");
		}else {
			if (mListener != null) {
				isLocating = true;
				requestCurrentLocation();
			}
		}
	}
	public void setListener(OnLocatedListener mListener) {
		this.mListener = mListener;
	}
	
	private void showMsg(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT);
		}else {
			mToast.setText(msg);
		}
		mToast.show();
	}
}
