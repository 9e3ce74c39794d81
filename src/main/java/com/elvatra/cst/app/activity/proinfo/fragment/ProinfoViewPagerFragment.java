/*
 * Hosts the project tabs in a view pager, supplying a ProinfoTabPagerAdapter built on the child
 * fragment manager so the pages are nested fragments.
 */
package com.elvatra.cst.app.activity.proinfo.fragment;

import com.elvatra.cst.app.activity.common.fragment.BaseViewPagerFragment;
import com.elvatra.cst.app.activity.proinfo.adapter.ProinfoTabPagerAdapter;

/**
 * 项目ViewPager实现
 *
 */
public class ProinfoViewPagerFragment extends BaseViewPagerFragment<ProinfoTabPagerAdapter>{

    @Override
	public ProinfoTabPagerAdapter getTabPagerAdapter() {
		return new ProinfoTabPagerAdapter(this.getChildFragmentManager());
	}
}
