/*
 * onCreate runs the setup in a fixed order: content view, inflater, action bar setup or hiding,
 * then init. Because init comes last, subclasses can find their views and set the title there.
 * Subclasses adjust the screen by overriding getLayoutId, hasActionBar, hasBackButton and
 * getBackButtonIcon. The wait dialog is created on first show, reused, and dropped on hide and in
 * onDestroy.
 */
package com.elvatra.cst.app.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.ui.dialog.DialogControl;
import com.elvatra.cst.app.ui.dialog.WaitDialog;

/**
 * Base of every screen: sets the layout from getLayoutId, sets up the action bar (title, back
 * button and its icon) and then calls init. It is the click listener of its views and shows the
 * wait dialog.
 */
public abstract class BaseActivity extends AppCompatActivity implements
		View.OnClickListener, DialogControl {

	/** Unique per screen instance; sent with forms so the server can tell their requests apart. */
	protected String timestamp = String.valueOf(System.currentTimeMillis());
	protected ActionBar mActionBar;
	protected LayoutInflater mInflater;
	private WaitDialog mWaitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0, the default, skips setContentView.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		mInflater = getLayoutInflater();
		mActionBar = getSupportActionBar();
		// getSupportActionBar is null when the theme has no action bar; then neither setup nor
		// hiding happens.
		if (mActionBar != null) {
			if (hasActionBar()) {
				initActionBar(mActionBar);
			} else {
				mActionBar.hide();
			}
		}
		init(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it does not outlive the activity's
		// window.
		hideWaitDialog();
		super.onDestroy();
	}

	protected int getLayoutId() {
		return 0;
	}

	protected void init(Bundle savedInstanceState) {
	}

	protected boolean hasActionBar() {
		return true;
	}

	protected boolean hasBackButton() {
		return false;
	}

	/** 0 keeps the default up arrow. */
	protected int getBackButtonIcon() {
		return 0;
	}

	protected void initActionBar(ActionBar actionBar) {
		actionBar.setDisplayHomeAsUpEnabled(hasBackButton());
		actionBar.setHomeButtonEnabled(hasBackButton());
		if (hasBackButton() && getBackButtonIcon() != 0) {
			actionBar.setHomeAsUpIndicator(getBackButtonIcon());
		}
	}

	public void setActionBarTitle(int resId) {
		if (resId != 0) {
			setActionBarTitle(getString(resId));
		}
	}

	public void setActionBarTitle(String title) {
		// Titles are ignored when there is no action bar or it is hidden, so callers need no
		// checks of their own.
		if (mActionBar != null && hasActionBar()) {
			mActionBar.setTitle(title);
		}
	}

	protected View inflateView(int resId) {
		return mInflater.inflate(resId, null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public WaitDialog showWaitDialog() {
		return showWaitDialog(R.string.loading);
	}

	@Override
	public WaitDialog showWaitDialog(int resid) {
		return showWaitDialog(getString(resid));
	}

	@Override
	public WaitDialog showWaitDialog(String message) {
		// Returns null while the activity is finishing, so callers must accept a null result.
		if (isFinishing()) {
			return null;
		}
		// One dialog is reused, so a second show only replaces the message.
		if (mWaitDialog == null) {
			mWaitDialog = new WaitDialog(this);
		}
		mWaitDialog.setMessage(message);
		mWaitDialog.show();
		return mWaitDialog;
	}

	@Override
	public void hideWaitDialog() {
		if (mWaitDialog != null) {
			try {
				mWaitDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even if dismiss throws, so the next show builds a fresh dialog.
			mWaitDialog = null;
		}
	}
}
