package com.elvatra.cst.app.location;

import android.os.Bundle;

import com.elvatra.cst.app.model.MyLocation;

/**
 * 定位的接口类
 * 
 * 
 */
public interface ILocationManager {

	/**
	 * 位置变化
	 * 
	 * @param location
	 *            位置信息
	 */
	public void onLocationChanged(MyLocation location);

	/**
	 * 定位失败
	 */
	public void onLocationFail();

	/**
	 * 状态改变
	 * 
	 * @param status
	 *            状态
	 * @param extras
	 *            参数
	 */
	public void onStatusChanged(int status, Bundle extras);

	/**
	 * GPS开启监听
	 */
	public void onProviderEnabled();

	/**
	 * GPS关闭监听
	 */
	public void onProviderDisabled();

	/**
	 * 更新配置
	 * 
	 * @param scanSpan
	 *            间隔时间
	 * @param isNeedAddress
	 *            是否需要地址信息
	 */
	public void updateLocationOptions(int scanSpan, boolean isNeedAddress);
}
