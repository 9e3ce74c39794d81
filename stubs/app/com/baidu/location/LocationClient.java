/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served by any
 * registry). It reads the newest last known location of the device's LocationManager (gps and
 * network in high accuracy mode, network only in battery saving mode, gps only in device sensors
 * mode) and, when the option asks for it, the device Geocoder's address, and
 * answers a BDLocation with the SDK's codes: 61 for a GPS fix, 161 for any other fix, 62 when no
 * provider has a fix, 167 when locating is not permitted. Results go to the registered listeners
 * on the main thread: one after start() and each requestLocation(), and every scan span
 * (1000 ms or more) while started.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mLocate = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
			if (mStarted && mOption.scanSpan >= 1000) {
				mHandler.postDelayed(this, mOption.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		mContext = context.getApplicationContext();
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			mHandler.post(mLocate);
		}
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mLocate);
	}

	public void requestLocation() {
		if (mStarted) {
			mHandler.removeCallbacks(mLocate);
			mHandler.post(mLocate);
		}
	}

	private String[] providers() {
		switch (mOption.locationMode) {
		case Battery_Saving:
			return new String[] { LocationManager.NETWORK_PROVIDER };
		case Device_Sensors:
			return new String[] { LocationManager.GPS_PROVIDER };
		default:
			return new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		}
	}

	private BDLocation locate() {
		BDLocation result = new BDLocation();
		result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		try {
			for (String provider : providers()) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (fix == null || last.getTime() > fix.getTime())) {
					fix = last;
				}
			}
		} catch (SecurityException e) {
			result.locType = BDLocation.TypeServerError;
			return result;
		}
		if (fix == null) {
			result.locType = BDLocation.TypeCriteriaException;
			return result;
		}
		result.latitude = fix.getLatitude();
		result.longitude = fix.getLongitude();
		result.hasRadius = fix.hasAccuracy();
		result.radius = fix.getAccuracy();
		if (LocationManager.GPS_PROVIDER.equals(fix.getProvider())) {
			result.locType = BDLocation.TypeGpsLocation;
			result.speed = fix.getSpeed() * 3.6f;
			result.satelliteNumber = fix.getExtras() != null ? fix.getExtras().getInt("satellites") : 0;
		} else {
			result.locType = BDLocation.TypeNetWorkLocation;
		}
		if (mOption.isNeedAddress && Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
						.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					StringBuilder lines = new StringBuilder();
					for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
						lines.append(address.getAddressLine(i));
					}
					result.addrStr = lines.toString();
					result.province = address.getAdminArea();
					result.city = address.getLocality();
					result.district = address.getSubLocality();
				}
			} catch (IOException e) {
				// no address service: the fix goes out without an address
			}
		}
		return result;
	}
}
