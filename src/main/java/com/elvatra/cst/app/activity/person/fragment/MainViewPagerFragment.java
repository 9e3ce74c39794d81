/*
 * Hosts the person tabs in a view pager, backed by a MainTabPagerAdapter on this fragment's child
 * fragment manager.
 */
package com.elvatra.cst.app.activity.person.fragment;

import com.elvatra.cst.app.activity.common.fragment.BaseViewPagerFragment;
import com.elvatra.cst.app.activity.person.adapter.MainTabPagerAdapter;

public class MainViewPagerFragment extends BaseViewPagerFragment<MainTabPagerAdapter> {
    @Override
    public MainTabPagerAdapter getTabPagerAdapter() {
        return new MainTabPagerAdapter(getChildFragmentManager());
    }
}
