/*
 * Abstract pager adapter that only passes the FragmentManager to CacheFragmentStatePagerAdapter.
 */
package com.elvatra.cst.app.base.v2;

import android.support.v4.app.FragmentManager;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;

public abstract class BaseViewPagerAdapter extends CacheFragmentStatePagerAdapter {

    public BaseViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
