/*
 * Declares what a screen hosting paged fragments exposes: its ViewPager, its adapter, the current
 * page index and the fragment shown on that page.
 */
package com.elvatra.cst.app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.elvatra.cst.app.base.v2.BaseViewPagerAdapter;

public interface IPagerFragment {
    ViewPager getViewPager();

    Fragment getCurrentFragment();

    int getCurrentItem();

    BaseViewPagerAdapter getPagerAdapter();
}
