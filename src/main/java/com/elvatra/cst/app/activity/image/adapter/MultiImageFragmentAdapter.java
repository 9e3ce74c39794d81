/*
 * Pages through a list of image paths, building one ImageFragment per path on demand and titling
 * each page with its position out of the total, e.g. position 0 of 3 gives "1 / 3". It keeps a
 * reference to the caller's list rather than a copy, so count and titles follow the caller's
 * changes.
 */
package com.elvatra.cst.app.activity.image.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elvatra.cst.app.activity.image.fragment.ImageFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

/**
 * FragmentPagerAdapter for Image Fragments.
 *
 */
public class MultiImageFragmentAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

    private ArrayList<String> paths;
    private Activity mContext;

    public MultiImageFragmentAdapter(FragmentManager fm, Activity context, ArrayList<String> paths) {
        super(fm);
        mContext = context;
        this.paths = paths;
        // A null list is replaced with an empty one, giving zero pages.
        if (this.paths == null) {
            this.paths = new ArrayList<String>();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (position + 1) + " / " + paths.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(paths.get(position));
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

}
