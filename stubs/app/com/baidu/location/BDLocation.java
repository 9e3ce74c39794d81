/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served by any
 * registry): one located result with the SDK's result codes.
 */
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	/** No location source gave a fix. */
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;
	/** Locating was refused, e.g. without the location permission. */
	public static final int TypeServerError = 167;

	int locType;
	String time;
	double latitude;
	double longitude;
	boolean hasRadius;
	float radius;
	/** km/h */
	float speed;
	int satelliteNumber;
	String addrStr;
	String province;
	String city;
	String district;

	public int getLocType() {
		return locType;
	}

	/** "yyyy-MM-dd HH:mm:ss" */
	public String getTime() {
		return time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean hasRadius() {
		return hasRadius;
	}

	public float getRadius() {
		return radius;
	}

	public float getSpeed() {
		return speed;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
