/*
 * Wraps the Baidu LocationClient as a location source that reports to one MainLocationListener.
 * The constructor builds the client with a battery-saving option and registers an inner SDK
 * listener. getLocationOnce and getLocationAuto reconfigure the shared option through
 * updateLocationOptions, which stops and restarts the client. Each SDK fix is checked by loc type
 * and coordinates, copied into a MyLocation tagged with the baidu provider, and passed on through
 * onLocationChanged or onLocationFail. The interval and isNeedAddress fields mirror what was last
 * written into clientOption.
 */
package com.elvatra.cst.app.location;

import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.model.MyLocation;

import java.util.Arrays;

/**
 * 百度定位实现类
 * 
 * 
 */
public class BaiduLocationManager extends BaseLocationManager {
	private static final String TAG = "BaiduLocationManager";

	private static final String PRODUCT_NAME = "fanxiao";	//开发者的产品名称
	
	private static final String LOCATION_COORTYPE = "bd09ll";

	/**
	 * Loc types accepted as a usable fix. Only the codes also in SUCCESS_CODE_NETWORK are
	 * forwarded. The others (cached or offline fixes) are reported as a failed location.
	 */
	private static final Integer[] SUCCESS_CODE = { BDLocation.TypeGpsLocation,
			BDLocation.TypeNetWorkLocation, 66, 65 };
	/**
	 * Subset of SUCCESS_CODE that onReceiveLocation forwards through onLocationChanged; any other
	 * accepted code still ends in onLocationFail.
	 */
	private static final Integer[] SUCCESS_CODE_NETWORK = { BDLocation.TypeGpsLocation,
			BDLocation.TypeNetWorkLocation };

	private BDLocationListener locationListener;
	private LocationClient client;
	/**
	 * The one option object reused for every reconfiguration: updateLocationOptions edits it in
	 * place and applies it to the client again.
	 */
	private LocationClientOption clientOption;

	private MainLocationListener listener;

	private AppContext mContext;

	/** 最小定位时间 */
	private static final int MIN_INTERVAL = 1000;

	// //////////////////////////////////////////////////////////////////////////////////
	/** 定位间隔时间 单位：毫秒 */
	private int interval = 0;
	/** 是否需要地址信息 */
	private boolean isNeedAddress = true;
	// //////////////////////////////////////////////////////////////////////////////////

	public BaiduLocationManager(AppContext context,
			MainLocationListener mainLocationListener) {
		mContext = context;
		listener = mainLocationListener;

		locationListener = new BaiduLocationListener();
		client = new LocationClient(context);
		// Built while interval is still 0, which onLocationChanged treats as single-fix mode, so
		// the client stops after its first forwarded fix until auto mode is requested.
		clientOption = getBatterySavingOption();
		client.setLocOption(clientOption);
		// Registered once here and removed only in destroy.
		client.registerLocationListener(locationListener);
	}

	/**
	 * 低功耗模式
	 * 
	 * @return
	 */
	private LocationClientOption getBatterySavingOption() {
		LocationClientOption option = new LocationClientOption();
		option.setProdName(PRODUCT_NAME);

		option.setLocationMode(LocationMode.Battery_Saving);
		option.setCoorType(LOCATION_COORTYPE);
		option.setScanSpan(interval);
		option.setIsNeedAddress(isNeedAddress);
		return option;
	}

	/**
	 * 高精度模式
	 * 
	 * @return
	 */
	private LocationClientOption getHighAccuracyOption() {
		LocationClientOption option = new LocationClientOption();
		option.setProdName(PRODUCT_NAME);

		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType(LOCATION_COORTYPE);
		option.setScanSpan(interval);
		option.setIsNeedAddress(isNeedAddress);
		return option;
	}

	public void getLocationOnce(boolean isNeedAddress) {
		getLocation(MainLocationManager.MODEL_ONCE, 0, isNeedAddress);
	}

	public void getLocationAuto(int scanSpan) {
		getLocation(MainLocationManager.MODEL_AUTO, scanSpan, false);
	}

	/**
	 * 定位
	 * 
	 * @param mode
	 * @param scanSpan
	 * @param isNeedAddress
	 */
	private void getLocation(int mode, int scanSpan, boolean isNeedAddress) {
		if (client != null) {
			switch (mode) {
			// 单次定位
			case MainLocationManager.MODEL_ONCE:
				// If the client is already running, only a new request is made and the current
				// scan span and address setting stay as they are. Otherwise the options are reset
				// to span 0 with the requested address flag and the client is started.
				if (client.isStarted()) {
					client.requestLocation();
				} else {
					updateLocationOptions(0, isNeedAddress);
				}
				break;
			// 间隔定位--自动
			case MainLocationManager.MODEL_AUTO:
				// Spans below MIN_INTERVAL are raised to it, e.g. 300 ms becomes 1000. Auto mode never
				// asks for an address.
				updateLocationOptions(scanSpan < MIN_INTERVAL ? MIN_INTERVAL : scanSpan, false);
				break;
			default:
				break;
			}
		}
	}

	public boolean isStarted() {
		return client != null && client.isStarted();
	}

	public void start() {
		if (client != null) {
			if (!client.isStarted()) {
				client.start();
				// Sent only on a real change from stopped to started, so repeated start calls do
				// not repeat the callback.
				onProviderEnabled();
			}
		}
	}

	public void stop() {
		if (client != null) {
			if (client.isStarted()) {
				client.stop();
				// Likewise sent only when a running client is actually stopped.
				onProviderDisabled();
			}
		}
	}

	public void destroy() {
		if (client != null) {
			// stop runs first so onProviderDisabled still reaches the listener before the SDK
			// listener is removed.
			stop();
			client.unRegisterLocationListener(locationListener);
		}
	}

	@Override
	public void onLocationChanged(MyLocation location) {
		// 如果是定位一次
		if (clientOption != null && interval == 0) {
			// An interval of 0 means single-fix mode, so the client stops before the fix is
			// forwarded and also reports onProviderDisabled; in auto mode it keeps running.
			stop();
		}
		// 回调
		if (listener != null && location != null) {
			listener.onLocationChanged(location);
		}
	}

	@Override
	public void onLocationFail() {
		// 回调
		if (listener != null) {
			listener.onLocationFail(MainLocationManager.BAIDU_PROVIDER);
		}
	}

	@Override
	public void onStatusChanged(int status, Bundle extras) {
		// 回调
		if (listener != null) {
			listener.onStatusChanged(MainLocationManager.BAIDU_PROVIDER,
					status, extras);
		}
	}

	@Override
	public void onProviderEnabled() {
		// 回调
		if (listener != null) {
			listener.onProviderEnabled(MainLocationManager.BAIDU_PROVIDER);
		}
	}

	@Override
	public void onProviderDisabled() {
		// 回调
		if (listener != null) {
			listener.onProviderDisabled(MainLocationManager.BAIDU_PROVIDER);
		}
	}

	@Override
	public void updateLocationOptions(int scanSpan, boolean isNeedAddress) {
		// Stopping first lets the client restart with the edited option below. onProviderDisabled
		// is sent only if the client was running, but onProviderEnabled is sent on every call,
		// because the client is always stopped by then.
		stop();
		// Fields and option are written only on change, which keeps them in step with each other.
		if (this.interval != scanSpan) {
			this.interval = scanSpan;
			clientOption.setScanSpan(interval);
		}
		if (this.isNeedAddress != isNeedAddress) {
			this.isNeedAddress = isNeedAddress;
			clientOption.setIsNeedAddress(isNeedAddress);
		}

		client.setLocOption(clientOption);
		start();
	}

	private class BaiduLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location, or one with latitude or longitude exactly 0, is reported as a
			// failure whatever its loc type.
			if (location != null && location.getLatitude() != 0
					&& location.getLongitude() != 0) {
				int errorCode = location.getLocType();
				// 符合定位条件
				if (Arrays.asList(SUCCESS_CODE).contains(errorCode)) {
					MyLocation lastLocation = new MyLocation(
							MainLocationManager.BAIDU_PROVIDER);
					// The timestamp is the device clock at receipt, not the SDK time;
					// isBetterLocation compares these values.
					lastLocation.setmTime(System.currentTimeMillis());
					lastLocation.setmCoorType(LOCATION_COORTYPE);
					lastLocation.setmLongitude(location.getLongitude());
					lastLocation.setmLatitude(location.getLatitude());
					lastLocation.setmHasAccuracy(location.hasRadius());
					if (location.hasRadius()) {
						lastLocation.setmAccuracy(location.getRadius());
					}
					/***************** gps定位 ****************/
					// 获取到GPS信息
					if (location.getLocType() == BDLocation.TypeGpsLocation) {
						lastLocation.setmHasSpeed(true);
						lastLocation.setmSpeed(location.getSpeed());
					}
					/***************** 网络定位 ****************/
					// 地址信息
					else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
						lastLocation.setmHasAddress(true);
						lastLocation.setmAddress(location.getAddrStr());
						lastLocation.setmProvince(location.getProvince());
						lastLocation.setmCity(location.getCity());
						lastLocation.setmDistrict(location.getDistrict());
					}

					if (Arrays.asList(SUCCESS_CODE_NETWORK).contains(errorCode)) {
						onLocationChanged(lastLocation);
					} else {
						onLocationFail();
					}
				}
				// 不符合定位条件
				else {
					onLocationFail();
				}
			} else {
				onLocationFail();
			}

			// The log below reads the location, so it is skipped for null; that failure was
			// already reported above.
			if (location == null) {
				return;
			}

			// Debug log written for every non-null location, whether it was accepted or rejected.
			StringBuffer sb = new StringBuffer(256);
			sb.append("定位结果：");
			sb.append("\ntime : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			/***************** gps定位 ****************/
			// 获取到GPS信息
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("\nTypeGpsLocation");
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
			}
			/***************** 网络定位 ****************/
			// 地址信息
			else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\nTypeNetWorkLocation");
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
			}

			Log.d(TAG, sb.toString());
		}
	}

}
