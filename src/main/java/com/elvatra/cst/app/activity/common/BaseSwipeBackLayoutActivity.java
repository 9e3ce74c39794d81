package com.elvatra.cst.app.activity.common;

import android.view.MotionEvent;

import com.elvatra.cst.app.base.BaseActivity;

/**
 * A screen that closes when swiped to the right from its left edge, over at least a third of its
 * width.
 */
public abstract class BaseSwipeBackLayoutActivity extends BaseActivity {

	private static final int EDGE_DP = 24;
	private boolean mTracking;
	private float mDownX;
	private float mDownY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTracking = mDownX < EDGE_DP * getResources().getDisplayMetrics().density;
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			if (mTracking && dx > getWindow().getDecorView().getWidth() / 3f
					&& dx > Math.abs(ev.getY() - mDownY)) {
				mTracking = false;
				finish();
				return true;
			}
			mTracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
