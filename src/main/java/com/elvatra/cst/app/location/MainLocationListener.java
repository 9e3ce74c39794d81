package com.elvatra.cst.app.location;

import android.os.Bundle;

import com.elvatra.cst.app.model.MyLocation;

/**
 * 总定位接口
 * 
 * 
 */
public interface MainLocationListener {
	/**
	 * 位置信息改变
	 * 
	 * @param location
	 */
	public void onLocationChanged(MyLocation location);

	/**
	 * 定位失败
	 */
	public void onLocationFail(String provider);

	/**
	 * 状态改变
	 * 
	 * @param provider
	 * @param status
	 * @param extras
	 */
	public void onStatusChanged(String provider, int status, Bundle extras);

	/**
	 * Provider启动
	 * 
	 * @param provider
	 */
	public void onProviderEnabled(String provider);

	/**
	 * Provider停止
	 * 
	 * @param provider
	 */
	public void onProviderDisabled(String provider);
}
