/*
 * init reads the project key from the launching intent, then builds a three-page ViewPager and
 * ties it to the sliding tab strip. The pager adapter asks createPage for the fragment at each
 * position. Every page gets the same project key in its arguments, and the feedback and calendar
 * pages also get their list type and show mode. keyId is read before setAdapter, so pages the
 * adapter creates find it already set.
 */
package com.elvatra.cst.app.activity.proinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.proback.fragment.ProbackListFragment;
import com.elvatra.cst.app.activity.proinfo.fragment.ProinfoDetailFragment;
import com.elvatra.cst.app.activity.workspace.fragment.CalendarFragment;
import com.elvatra.cst.app.base.BaseActivity;
import com.elvatra.cst.app.base.v2.BaseViewPagerAdapter;
import com.elvatra.cst.app.ui.tab.SlidingTabLayout;
import com.elvatra.cst.app.utils.UIHelper;

/**
 * One project (extra BUNDLE_KEY_DISPLAY_KEYID) in pages: its detail, its feedback list and its
 * calendar of sign-ins and leaves.
 */
public class ProinfoTabActivity extends BaseActivity {

	/**
	 * Page titles in pager order. getCount uses this length, so a title added without a matching
	 * case in createPage gets another calendar page through the default branch.
	 */
	private static final int[] TITLES = { R.string.proinfo_page_detail,
			R.string.proinfo_page_proback, R.string.proinfo_page_calendar };

	private String keyId;

	@Override
	protected int getLayoutId() {
		return R.layout.v2_tab_viewpager;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Null if the intent lacks the extra; it is passed on to each page unchanged.
		keyId = getIntent().getStringExtra("BUNDLE_KEY_DISPLAY_KEYID");
		setActionBarTitle(R.string.actionbar_title_proinfo_detail);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(TITLES[position]);
			}

			@Override
			protected Fragment createItem(int position) {
				return createPage(position);
			}
		});
		((SlidingTabLayout) findViewById(R.id.sliding_tabs)).setViewPager(pager);
	}

	/**
	 * Builds a new fragment for a position: 0 is the detail, 1 the feedback list with a name
	 * search and an empty keyword, any other position the calendar of sign-ins. The shared args
	 * bundle is attached only after the switch has added the page-specific keys.
	 */
	private Fragment createPage(int position) {
		Fragment fragment;
		Bundle args = new Bundle();
		args.putString("BUNDLE_KEY_DISPLAY_KEYID", keyId);
		switch (position) {
		case 0:
			fragment = new ProinfoDetailFragment();
			break;
		case 1:
			fragment = new ProbackListFragment();
			args.putInt("BUNDLE_KEY_DISPLAY_TYPE", UIHelper.LISTVIEW_DATATYPE_PROBACK);
			args.putInt("BUNDLE_KEY_DISPLAY_OPERATE", UIHelper.LISTVIEW_OPERATE_SHOW);
			args.putString("BUNDLE_KEY_DISPLAY_PROPERTY", "name");
			args.putString("BUNDLE_KEY_DISPLAY_KEYWORD", "");
			args.putString("BUNDLE_KEY_SEARCHHINTTEXT", getString(R.string.hint_search_project_name));
			break;
		default:
			fragment = new CalendarFragment();
			args.putInt("BUNDLE_KEY_DISPLAY_TYPE", UIHelper.LISTVIEW_DATATYPE_SIGNIN);
			args.putInt("BUNDLE_KEY_DISPLAY_OPERATE", UIHelper.LISTVIEW_OPERATE_SHOW);
			break;
		}
		fragment.setArguments(args);
		return fragment;
	}
}
