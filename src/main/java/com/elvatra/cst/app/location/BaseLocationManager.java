/*
 * Gives each ILocationManager callback and updateLocationOptions an empty body, so a subclass
 * overrides only what it needs and any method it leaves alone does nothing.
 */
package com.elvatra.cst.app.location;

import android.os.Bundle;

import com.elvatra.cst.app.model.MyLocation;

/**
 * 定位基类，实现ILocationManager
 * 
 * 
 */
public abstract class BaseLocationManager implements ILocationManager {

	@Override
	public void onLocationChanged(MyLocation location) {

	}

	@Override
	public void onLocationFail() {

	}

	@Override
	public void onStatusChanged(int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled() {

	}

	@Override
	public void onProviderDisabled() {

	}

	@Override
	public void updateLocationOptions(int scanSpan, boolean isNeedAddress) {

	}

}
