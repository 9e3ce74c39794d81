package com.elvatra.cst.app.activity;

import android.os.Bundle;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.base.BaseActivity;
import com.elvatra.cst.app.utils.UIHelper;

/**
 * The launcher: goes to the main screen when a login is held or can be restored from the saved
 * one, else to the login screen.
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected boolean hasActionBar() {
		return false;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		AppContext app = AppContext.instance();
		if (app.isLogin() || app.initLoginInfo()) {
			UIHelper.showMainActivity(this);
		} else {
			UIHelper.showLoginActivity(this);
			finish();
		}
	}
}
