/*
 * Supplies the pages of a tab pager whose tabs are the PersonTab constants, in declaration order.
 * Each page's title and fragment come from the constant at that index. Fragments are created
 * reflectively from the constant's class and receive that constant's display settings as
 * arguments.
 */
package com.elvatra.cst.app.activity.person.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.activity.person.PersonTab;
import com.elvatra.cst.app.base.v2.BaseViewPagerAdapter;

public final class MainTabPagerAdapter extends BaseViewPagerAdapter {

    public MainTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        // The page count follows the enum, so adding a PersonTab constant adds a page.
        return PersonTab.values().length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        PersonTab tabitem = PersonTab.getTabByIdx(position);
        // A missing tab and a zero title resource both give an empty title.
        int title = tabitem != null ? tabitem.getTitle() : 0;
        return title != 0 ? AppContext.string(title) : "";
    }

    @Override
    protected Fragment createItem(int position) {
        // Wraps the index into range; with three tabs, position 4 becomes 1.
        position = position % getCount();
        Fragment fragment = null;
        PersonTab tab[] = PersonTab.values();
        try {
            // The class needs an accessible no-argument constructor; if instantiation fails, the
            // trace is printed and null is returned.
            fragment = (Fragment) tab[position].getClz().newInstance();

            Bundle args = new Bundle();
            args.putInt("BUNDLE_KEY_DISPLAY_TYPE", tab[position].getCatalog());
            args.putInt("BUNDLE_KEY_DISPLAY_OPERATE", tab[position].getOperateType());
            args.putString("BUNDLE_KEY_DISPLAY_PROPERTY", tab[position].getProperty());
            args.putString("BUNDLE_KEY_DISPLAY_KEYWORD", tab[position].getKeyword());
            args.putString("BUNDLE_KEY_SEARCHHINTTEXT", tab[position].getSearchHintText() > 0 ? AppContext.string(tab[position].getSearchHintText()) : "");
            args.putString("readinfo", "notread");
            fragment.setArguments(args);

        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
        return fragment;
    }
}
