/*
 * Picks an input form fragment and its title from the integer extra BUNDLE_KEY_DISPLAY_TYPE, and
 * shows an error toast and closes on any other value. On first creation the form is committed into
 * R.id.container with the intent extras as its arguments. After recreation the restored form is
 * looked up instead. mFragment always names the form on screen, so Back can be offered to it
 * first.
 */
package com.elvatra.cst.app.activity.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.proback.fragment.ProbackInputFragment;
import com.elvatra.cst.app.activity.proleave.fragment.ProleaveInputFragment;
import com.elvatra.cst.app.base.BaseActivity;
import com.elvatra.cst.app.base.BaseFragment;

/**
 * Shows a form, chosen by BUNDLE_KEY_DISPLAY_TYPE as UIHelper sends it: 3 feedback, 4 leave.
 * The form reads its keyId, operate type and project from this activity's intent. Back asks the
 * form first.
 */
public class InputActivity extends BaseActivity {

	private Fragment mFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.v2_activity_container;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		int title;
		switch (getIntent().getIntExtra("BUNDLE_KEY_DISPLAY_TYPE", 0)) {
		case 3:
			mFragment = new ProbackInputFragment();
			title = R.string.actionbar_title_proback_input;
			break;
		case 4:
			mFragment = new ProleaveInputFragment();
			title = R.string.actionbar_title_proleave_input;
			break;
		default:
			AppContext.showToastShort(R.string.error_view_load_error);
			finish();
			return;
		}
		setActionBarTitle(title);
		if (savedInstanceState == null) {
			mFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commit();
		} else {
			// After recreation mFragment must point at the restored fragment, not at the unused
			// new one, so that onBackPressed asks the form actually shown.
			mFragment = getSupportFragmentManager().findFragmentById(R.id.container);
		}
	}

	@Override
	public void onBackPressed() {
		// A form whose onBackPressed returns true consumes the Back press; otherwise the activity
		// handles it.
		if (mFragment instanceof BaseFragment && ((BaseFragment) mFragment).onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
}
