package com.elvatra.cst.app.activity.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.BaseActivity;
import com.elvatra.cst.app.base.BaseFragment;
import com.elvatra.cst.app.model.SimpleBackPage;

/**
 * Hosts the fragment of one SimpleBackPage (extra BUNDLE_KEY_PAGE) with the arguments of
 * BUNDLE_KEY_ARGS, under its title. BUNDLE_KEY_HAS_ACTIONBAR hides the action bar when false;
 * without it the bar shows. Back goes to the fragment first; a result the fragment sets on this
 * activity goes back to its caller.
 */
public class SimpleBackActivity extends BaseActivity {

	public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
	public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";
	public static final String BUNDLE_KEY_HAS_ACTIONBAR = "BUNDLE_KEY_HAS_ACTIONBAR";

	private Fragment mFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.v2_activity_container;
	}

	@Override
	protected boolean hasActionBar() {
		return getIntent().getBooleanExtra(BUNDLE_KEY_HAS_ACTIONBAR, true);
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		SimpleBackPage page = SimpleBackPage.getPageByValue(getIntent().getIntExtra(BUNDLE_KEY_PAGE, -1));
		if (page == null) {
			throw new IllegalArgumentException("can not find page by value");
		}
		setActionBarTitle(page.getTitle());
		if (savedInstanceState != null) {
			mFragment = getSupportFragmentManager().findFragmentById(R.id.container);
			return;
		}
		try {
			mFragment = (Fragment) page.getClz().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("generate fragment error. by value:" + page.getValue(), e);
		}
		Bundle args = getIntent().getBundleExtra(BUNDLE_KEY_ARGS);
		if (args != null) {
			mFragment.setArguments(args);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commit();
	}

	@Override
	public void onBackPressed() {
		if (mFragment instanceof BaseFragment && ((BaseFragment) mFragment).onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
}
