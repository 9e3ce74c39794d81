/*
 * Searchable, paged contact list on top of BaseRecycleViewFragment: sendRequestData asks
 * LinkmanApi for a page, parseList turns the response text into a LinkmanViewList, and
 * LinkmanAdapter renders the rows. Tapping a row in show mode opens the contact's detail screen.
 * It can also react to contact form broadcasts by refreshing.
 */
package com.elvatra.cst.app.activity.linkman.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.elvatra.cst.app.activity.linkman.adapter.LinkmanAdapter;
import com.elvatra.cst.app.api.remote.LinkmanApi;
import com.elvatra.cst.app.base.v2.BaseRecycleViewFragment;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.list.LinkmanViewList;
import com.elvatra.cst.app.model.entity.view.LinkmanView;
import com.elvatra.cst.app.utils.UIHelper;

/**
 * 联系人列表界面
 *
 *
 */
public class LinkmanListFragment  extends BaseRecycleViewFragment<LinkmanViewList, LinkmanView> {
    protected static final String TAG = "LinkmanListFragment";

    /**
     * Prefix for this list's cache keys, distinct from the detail screen's "linkman_".
     */
    private static final String CACHE_KEY_PREFIX = "linkman_list_";

    @Override
    protected boolean showSearchBar() {
        return true;
    }

    @Override
    protected RecycleBaseAdapter<LinkmanView> getListAdapter() {
        return new LinkmanAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected LinkmanViewList parseList(String str) throws Exception {
        return LinkmanViewList.parse(str);
    }

    @Override
    protected void sendRequestData() {
        // The data type, current page, property and keyword arguments are all inherited fields of
        // the base fragment; mHandler is passed along with them.
        LinkmanApi.getLinkmanList(dataType, mCurrentPage, property, keyword, mHandler);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A null item at the tapped position ends the handler without action.
        LinkmanView linkmanView = mAdapter.getItem(position);
        if (linkmanView != null) {
            // Only LISTVIEW_OPERATE_SHOW opens the contact detail screen. Others ignore the tap.
            switch (operateType) {
                case UIHelper.LISTVIEW_OPERATE_SHOW:
                    UIHelper.showLinkmanDetail(view.getContext(), linkmanView.getId());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean shouldRegisterListChangedReceiver() {
        return false;
    }

    @Override
    protected IntentFilter getListChangedIntentFilter() {
        // The filter matches only the contact form action, which onListChange checks again before
        // reading the extras.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elvatra.cst.app.FORM_LINKMAN");

        return intentFilter;
    }

    @Override
    protected void onListChange(Context context, Intent intent) {
        if("com.elvatra.cst.app.FORM_LINKMAN".equals(intent.getAction())) {
            int msg_what = intent.getIntExtra("BUNDLE_KEY_FORM_WHAT", 0);
            int msg_type = intent.getIntExtra("BUNDLE_KEY_FORM_TYPE", 0);
            // The list reloads only for a linkman form that was created, updated or deleted.
            // Missing extras default to 0 and are ignored.
            if(msg_what == UIHelper.ACTION_FORM_CATALOG_LINKMAN) {
                switch (msg_type) {
                    case UIHelper.ACTION_FORM_OPERATE_NEW:
                    case UIHelper.ACTION_FORM_OPERATE_UPDATE:
                    case UIHelper.ACTION_FORM_OPERATE_DELETE:
                        refresh();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
