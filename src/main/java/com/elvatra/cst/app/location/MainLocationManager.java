/*
 * Keeps a process-wide singleton between the Baidu source and any number of registered
 * MainLocationListeners. init must run before getInstance, which asserts that both the context and
 * the instance are set. getBaiduLocationOnce and getBaiduLocationAuto record the mode and address
 * flag, create the Baidu manager on demand and forward the request. Results come back through the
 * MainLocationListener methods, are stored in a ten-entry history and are posted to a Handler, so
 * listeners are called on that Handler's thread.
 */
package com.elvatra.cst.app.location;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.model.MyLocation;
import com.elvatra.cst.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * 定位管理
 * 
 * 
 */
public class MainLocationManager implements MainLocationListener {
	private static final String TAG = "MainLocationManager";

	/**
	 * Message codes posted to mHandler and read in MyHandler.handleMessage.
	 */
	private static final int TYPE_LOCATION_CHANGED = 1;
	private static final int TYPE_LOCATION_FAIL = 2;
	private static final int TYPE_STATUS_CHANGED = 3;
	private static final int TYPE_PROVIDER_ENABLED = 4;
	private static final int TYPE_PROVIDER_DISABLED = 5;

	/** 百度定位 */
	public static final String BAIDU_PROVIDER = "baidu";

	/** 设置定位的时间间隔 */
	private static final int ENOUGH_TIME = 1000 * 5;
	/** 设置定位的精度 */
	private static final int ENOUGH_ACCURACY = 200;

	/** 当前定位方式，一次定位，间隔定位 */
	public static final int MODEL_ONCE = 1;
	public static final int MODEL_AUTO = MODEL_ONCE + 1;
	/** 当前定位方式 */
	private int curMode;
	/**
	 * Set by each getLocation call. When true, every incoming fix is stored; when false, only
	 * fixes that isBetterLocation prefers are stored.
	 */
	private boolean curIsNeedAddress;
	/** 定位结果 */
	private List<MyLocation> listLocation;
	/**
	 * Newest stored fix, also the head of listLocation, and the value handed to listeners.
	 */
	private MyLocation lastLocation;
	/** listener */
	private List<MainLocationListener> listListener;
	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that calls init, and that thread must have one.
	 */
	private Handler mHandler;

	/** 百度定位 */
	private static BaiduLocationManager mBaiduLocationManager;

	private static AppContext mContext;
	private static MainLocationManager instance;

	private MainLocationManager(AppContext context) {
		mContext = context;
		listLocation = new ArrayList<MyLocation>();
		listListener = new ArrayList<MainLocationListener>();
		mHandler = new MyHandler();
	}

	/**
	 * 初始化这个定位
	 * 
	 * @param mContext
	 */
	public static void init(AppContext mContext) {
		// Each call replaces the instance, but the static Baidu manager, once created, keeps
		// reporting to the instance that created it.
		instance = new MainLocationManager(mContext);
	}

	public static void destroy() {
		if (mBaiduLocationManager != null) {
			mBaiduLocationManager.destroy();
		}
	}

	public static MainLocationManager getInstance() {
		Assert.assertNotNull("请先在AppContext中调用init()方法初始化", mContext);
		Assert.assertNotNull("请先在AppContext中调用init()方法初始化", instance);
		return instance;
	}

	/**
	 * 注册
	 * 
	 * @param listener
	 */
	public void registerListener(MainLocationListener listener) {
		// contains uses equals, so registering the same listener twice keeps a single entry.
		if (listListener != null && !listListener.contains(listener)) {
			listListener.add(listener);
		}
	}

	/**
	 * 去消注册
	 * 
	 * @param listener
	 */
	public void unregisterListener(MainLocationListener listener) {
		if (listListener != null && listListener.contains(listener)) {
			listListener.remove(listener);
		}
	}

	@Override
	public void onLocationChanged(MyLocation location) {
		// With an address wanted, every fix is stored unconditionally. Without one, a fix replaces
		// lastLocation only when isBetterLocation prefers it.
		if (curIsNeedAddress) {
			addLocation(location);
		} else {
			if (isBetterLocation(location, lastLocation)) {
				addLocation(location);
			}
		}
		// Posted either way, so when a fix is rejected the listeners receive the previous
		// lastLocation again.
		mHandler.sendEmptyMessage(TYPE_LOCATION_CHANGED);
	}

	@Override
	public void onLocationFail(String provider) {
		Message msg = Message.obtain();
		msg.what = TYPE_LOCATION_FAIL;
		msg.obj = provider;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Message msg = Message.obtain();
		msg.what = TYPE_STATUS_CHANGED;

		// Status is repacked into a Bundle under the keys provider and status, plus extras when it
		// is non-null.
		Bundle b = new Bundle();
		b.putString("provider", provider);
		b.putInt("status", status);
		if (extras != null) {
			b.putBundle("extras", extras);
		}
		msg.obj = b;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Message msg = Message.obtain();
		msg.what = TYPE_PROVIDER_ENABLED;
		msg.obj = provider;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onProviderDisabled(String provider) {
		Message msg = Message.obtain();
		msg.what = TYPE_PROVIDER_DISABLED;
		msg.obj = provider;
		mHandler.sendMessage(msg);
	}

	/**
	 * 百度定位初始化
	 */
	public void initBaiduLocation() {
		if (mBaiduLocationManager == null) {
			// The Baidu manager is static and created only once; later calls reuse it.
			mBaiduLocationManager = new BaiduLocationManager(mContext, this);
		}
	}

	/**
	 * 百度单次定位
	 */
	public void getBaiduLocationOnce(boolean isNeedAddress) {
		getLocation(BAIDU_PROVIDER, MODEL_ONCE, 0, isNeedAddress);
	}

	/**
	 * 百度间隔定位
	 */
	public void getBaiduLocationAuto(int scanSpan) {
		getLocation(BAIDU_PROVIDER, MODEL_AUTO, scanSpan, false);
	}

	/**
	 * 关闭百度定位
	 */
	public void stopBaiduLocation() {
		stopLocation(BAIDU_PROVIDER);
	}

	/**
	 * 获取位置信息
	 * 
	 * @param provider
	 * @param mode
	 * @param scanSpan
	 * @param isNeedAddress
	 */
	private void getLocation(String provider, int mode, int scanSpan,
			boolean isNeedAddress) {
		if (StringUtils.isNotEmpty(provider)) {
			// 当前定位模式
			curMode = mode;
			// 是否要地址信息
			curIsNeedAddress = isNeedAddress;

			// 百度定位
			if (BAIDU_PROVIDER.equals(provider)) {
				initBaiduLocation();
				switch (mode) {
				// 单次定位
				case MODEL_ONCE:
					mBaiduLocationManager.getLocationOnce(isNeedAddress);
					break;
				// 间隔定位--自动
				case MODEL_AUTO:
					mBaiduLocationManager.getLocationAuto(scanSpan);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 停止定位
	 */
	private void stopLocation(String provider) {
		if (StringUtils.isNotEmpty(provider)) {
			if (BAIDU_PROVIDER.equals(provider)) {
				if (mBaiduLocationManager != null) {
					mBaiduLocationManager.stop();
				}
			}
		}
	}

	/**
	 * 停止所有定位
	 */
	private void stopLocationAll() {
		if (mBaiduLocationManager != null) {
			mBaiduLocationManager.stop();
		}
	}

	/**
	 * 添加定位信息
	 * 
	 * @param location
	 */
	private void addLocation(MyLocation location) {
		lastLocation = location;
		// Caps the history at ten with the newest first. When it is full, the oldest entry at
		// index 9 is removed before the new fix goes in at index 0, so the size stays 10.
		if (listLocation.size() == 10) {
			listLocation.remove(9);
		}
		listLocation.add(0, location);
	}

	/** 得到最后一次位置信息 */
	private MyLocation getLastLocation() {
		return lastLocation;
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TYPE_LOCATION_CHANGED:
				// 回调
				if (listListener != null && listListener.size() > 0) {
					// A copy, so a listener may unregister itself in its callback.
					for (MainLocationListener l : new ArrayList<MainLocationListener>(listListener)) {
						// getLastLocation is read when the message is handled, not when it was
						// posted, so two quick fixes may both deliver the second one.
						l.onLocationChanged(getLastLocation());
					}
				} else {
					// With no listener registered, location is stopped on the first fix.
					stopLocationAll();
				}
				break;
			case TYPE_LOCATION_FAIL:
				if (listListener != null && listListener.size() > 0) {
					for (MainLocationListener l : new ArrayList<MainLocationListener>(listListener)) {
						l.onLocationFail(msg.obj.toString());
					}
				}
				// Any failure stops location after the listeners are told, in auto mode as well.
				stopLocationAll();
				break;
			default:
				break;
			}
		}
	}

	/** 是否是更好的定位信息 */
	public static boolean isBetterLocation(MyLocation location,
			MyLocation oldLocation) {
		boolean flag = false;
		if (location != null) {
			// 1.如果之前没有定位结果，则以当前的定位结果为准
			if (oldLocation == null) {
				flag = true;
			} else {
				// Example: a new fix 3000 ms after the old one, with accuracy 50 against 30. The
				// time delta is within 5000, the accuracy delta 20 is neither negative nor above
				// 200, and time moved forward, so the new fix is better. With accuracy 300 against
				// 50, the delta 250 exceeds 200 and the fix is rejected.
				long timeDelta = location.getmTime() - oldLocation.getmTime();
				// 如果新的定位距离上一次定位超过5秒钟，则更新位置信息
				if (timeDelta > ENOUGH_TIME) {
					flag = true;
				} else if (timeDelta < -ENOUGH_TIME) {
					flag = false;
				} else {
					// The float difference is cast to int, which truncates toward zero, so a gain
					// smaller than 1 counts as 0 rather than as more accurate.
					int accuracyDelta = (int) (location.getmAccuracy() - oldLocation
							.getmAccuracy());

					if (accuracyDelta < 0) {
						flag = true;
					} else if (accuracyDelta > ENOUGH_ACCURACY) {
						flag = false;
					} else if (timeDelta > 0) {
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	/** 是否是同一个Provider */
	public static boolean isSameProvider(String provider1, String provider2) {
		// An empty provider on either side never matches, even against another empty one.
		if (StringUtils.isEmpty(provider1)) {
			return false;
		}
		if (StringUtils.isEmpty(provider2)) {
			return false;
		}
		return provider1.equals(provider2);
	}

}
