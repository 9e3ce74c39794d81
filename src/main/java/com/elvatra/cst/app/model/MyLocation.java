/*
 * Holds one location fix: provider, time, coordinate type, latitude and longitude, accuracy, speed
 * and address parts. The provider comes only through the constructor and everything else through
 * setters. Accuracy and speed are primitives that default to 0, so the mHasAccuracy and mHasSpeed
 * flags record whether a value was supplied; mHasAddress does the same for the address text.
 */
package com.elvatra.cst.app.model;

/**
 * 定位结果：来源、时间、坐标、精度、速度与地址
 */
public class MyLocation extends Base {

	private static final long serialVersionUID = 5313830346105219178L;
	// 定位来源
	private String mProvider;
	// 定位时间(毫秒)
	private long mTime;
	// 坐标类型
	private String mCoorType;
	/**
	 * Both coordinates stay 0.0 until set, and 0.0 is also a valid coordinate, so a zero here does
	 * not by itself mean there is no fix.
	 */
	private double mLatitude;
	private double mLongitude;
	/**
	 * False by default; a reader needs it to tell a supplied radius apart from the unset 0.0f in
	 * mAccuracy.
	 */
	private boolean mHasAccuracy;
	// 精度半径(米)
	private float mAccuracy;
	private boolean mHasSpeed;
	private float mSpeed;
	/**
	 * Exposed through ismHasAddress so a reader can check it before calling getmAddress, which
	 * returns null until setmAddress is called.
	 */
	private boolean mHasAddress;
	private String mAddress;
	private String mProvince;
	private String mCity;
	private String mDistrict;

	/**
	 * mTime and the coordinates stay 0 until their setters run.
	 */
	public MyLocation(String provider) {
		this.mProvider = provider;
	}

	public long getmTime() {
		return mTime;
	}

	public void setmTime(long mTime) {
		this.mTime = mTime;
	}

	public void setmCoorType(String mCoorType) {
		this.mCoorType = mCoorType;
	}

	public double getmLatitude() {
		return mLatitude;
	}

	public void setmLatitude(double mLatitude) {
		this.mLatitude = mLatitude;
	}

	public double getmLongitude() {
		return mLongitude;
	}

	public void setmLongitude(double mLongitude) {
		this.mLongitude = mLongitude;
	}

	public void setmHasAccuracy(boolean mHasAccuracy) {
		this.mHasAccuracy = mHasAccuracy;
	}

	public float getmAccuracy() {
		return mAccuracy;
	}

	public void setmAccuracy(float mAccuracy) {
		this.mAccuracy = mAccuracy;
	}

	public void setmHasSpeed(boolean mHasSpeed) {
		this.mHasSpeed = mHasSpeed;
	}

	public void setmSpeed(float mSpeed) {
		this.mSpeed = mSpeed;
	}

	public boolean ismHasAddress() {
		return mHasAddress;
	}

	public void setmHasAddress(boolean mHasAddress) {
		this.mHasAddress = mHasAddress;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public void setmProvince(String mProvince) {
		this.mProvince = mProvince;
	}

	public void setmCity(String mCity) {
		this.mCity = mCity;
	}

	public void setmDistrict(String mDistrict) {
		this.mDistrict = mDistrict;
	}
}
