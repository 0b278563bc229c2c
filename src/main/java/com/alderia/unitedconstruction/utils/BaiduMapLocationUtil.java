/*
 * Wraps one Baidu LocationClient set for GPS, bd09ll coordinates and addresses; registering a
 * listener is also what starts the client.
 */
package com.alderia.unitedconstruction.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alderia.unitedconstruction.activity.App;

/**
 * 百度定位：setOnNotifyLocationListener后定位一次（带地址），结果交给OnNotifyLocationListener
 */
public class BaiduMapLocationUtil {
	private LocationClient mLocationClient;

	public BaiduMapLocationUtil() {
		mLocationClient = new LocationClient(App.getContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	public void setOnNotifyLocationListener(final OnNotifyLocationListener listener) {
		// Each call adds one more wrapper listener before start; nothing in this class unregisters
		// listeners or stops the client.
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Passes each BDLocation through unchanged, on whatever thread the client calls
				// back on.
				listener.onLocation(location);
			}
		});
		mLocationClient.start();
	}

	public interface OnNotifyLocationListener {
		void onLocation(BDLocation location);
	}
}
