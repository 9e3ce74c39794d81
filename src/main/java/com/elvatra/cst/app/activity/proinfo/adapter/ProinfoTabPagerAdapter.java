/*
 * Builds one pager page per ProinfoTab constant, in the order of values(). Titles come from each
 * tab's string resource id. createItem makes each page by reflection from the tab's class and
 * hands it the tab's catalog, operate type, property, keyword and search hint through an argument
 * Bundle. ProinfoListFragment reads BUNDLE_KEY_DISPLAY_TYPE from that Bundle.
 */
package com.elvatra.cst.app.activity.proinfo.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.activity.proinfo.ProinfoTab;
import com.elvatra.cst.app.base.v2.BaseViewPagerAdapter;

/**
 * 项目ViewPager适配器
 *
 */
public final class ProinfoTabPagerAdapter extends BaseViewPagerAdapter {

    public ProinfoTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        return ProinfoTab.values().length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        ProinfoTab tab = ProinfoTab.getTabByIdx(position);
        // If no tab matches the index, or the tab's title id is 0, the page gets an empty title.
        int resIndicatorId = tab != null ? tab.getTitle() : 0;
        return resIndicatorId != 0 ? AppContext.string(resIndicatorId) : "";
    }

    @Override
    protected Fragment createItem(int position) {
		Fragment f = null;    

		// This keeps the index inside the array. With three tabs, for example, a position of 4
		// maps to tab 1.
		position = position % this.getCount();
		ProinfoTab[] vTabs = ProinfoTab.values();
		try {
			// newInstance needs an accessible no-argument constructor. If it throws, the exception
			// is printed and null is returned.
			f = (Fragment) vTabs[position].getClz().newInstance();
			Bundle args = new Bundle();
			args.putInt("BUNDLE_KEY_DISPLAY_TYPE", vTabs[position].getCatalog());
			args.putInt("BUNDLE_KEY_DISPLAY_OPERATE", vTabs[position].getOperateType());
			args.putString("BUNDLE_KEY_DISPLAY_PROPERTY", vTabs[position].getProperty());
			args.putString("BUNDLE_KEY_DISPLAY_KEYWORD", vTabs[position].getKeyword());
			// A positive hint id is resolved to its text. Zero or a negative id gives an empty
			// hint.
			args.putString("BUNDLE_KEY_SEARCHHINTTEXT", vTabs[position].getSearchHintText() > 0 ? AppContext.string(vTabs[position].getSearchHintText()) : "");
			f.setArguments(args); 
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}             
		return f;    
    }
}
