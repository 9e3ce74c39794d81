/*
 * Sets up a tabbed pager for subclasses. onCreateView inflates the shared layout, and
 * onViewCreated asks getTabPagerAdapter for the adapter, attaches it to the pager and links the
 * tab strip to the pager. The IPagerFragment methods expose the pager, the adapter and the current
 * page to outside callers. Before the view exists, getCurrentFragment returns null and
 * getCurrentItem returns 0.
 */
package com.elvatra.cst.app.activity.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.IPagerFragment;
import com.elvatra.cst.app.base.BaseFragment;
import com.elvatra.cst.app.base.v2.BaseViewPagerAdapter;
import com.elvatra.cst.app.ui.tab.SlidingTabLayout;

/**
 * Pages from getTabPagerAdapter() in a ViewPager, with a SlidingTabLayout (id sliding_tabs) of
 * their titles above it.
 */
public abstract class BaseViewPagerFragment<T extends BaseViewPagerAdapter> extends BaseFragment
		implements IPagerFragment {

	protected SlidingTabLayout mTabLayout;
	protected ViewPager mViewPager;
	protected T mTabsAdapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.v2_tab_viewpager, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		// Called on every view creation, so a recreated view gets a fresh adapter.
		mTabsAdapter = getTabPagerAdapter();
		mViewPager.setAdapter(mTabsAdapter);
		// every page is kept, so each shows its count on its tab from the start
		mViewPager.setOffscreenPageLimit(mTabsAdapter.getCount());
		mTabLayout.setViewPager(mViewPager);
	}

	public abstract T getTabPagerAdapter();

	@Override
	public ViewPager getViewPager() {
		return mViewPager;
	}

	@Override
	public Fragment getCurrentFragment() {
		// Asks the adapter for the page at the current index; this is null before onViewCreated
		// has set the adapter.
		return mTabsAdapter == null ? null : mTabsAdapter.getItemAt(mViewPager.getCurrentItem());
	}

	@Override
	public int getCurrentItem() {
		// Returns 0 before the view is created, the same index as the first page.
		return mViewPager == null ? 0 : mViewPager.getCurrentItem();
	}

	@Override
	public BaseViewPagerAdapter getPagerAdapter() {
		return mTabsAdapter;
	}
}
