package com.elvatra.cst.app.activity.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.elvatra.cst.app.model.entity.Entity;

/**
 * Detail page: loads its entity as soon as the view exists (the cache first when it is fresh) and
 * listens, while it lives, for the broadcasts that getDetailChangedIntentFilter names.
 */
public abstract class BaseDetailFragment<T extends Entity> extends BaseEntityFragment<T> {

	private BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = getDetailChangedIntentFilter();
		if (filter != null && filter.countActions() > 0) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					onDetailChange(context, intent);
				}
			};
			getActivity().registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initDataOnViewCreated() {
		super.initDataOnViewCreated();
		requestData(false);
	}

	/** The actions this page reloads on; subclasses add theirs. */
	protected IntentFilter getDetailChangedIntentFilter() {
		return new IntentFilter();
	}

	protected void onDetailChange(Context context, Intent intent) {
	}
}
