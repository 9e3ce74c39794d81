package com.elvatra.cst.app.activity.client.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.elvatra.cst.app.activity.client.adapter.ClientAdapter;
import com.elvatra.cst.app.api.remote.ClientApi;
import com.elvatra.cst.app.base.v2.BaseRecycleViewFragment;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.list.ClientViewList;
import com.elvatra.cst.app.model.entity.view.ClientView;
import com.elvatra.cst.app.utils.UIHelper;

/**
 * 客户列表
 * 
 */
public class ClientListFragment extends BaseRecycleViewFragment<ClientViewList, ClientView> {

    protected static final String TAG = ClientListFragment.class.getSimpleName();
    private static final String CACHE_KEY_PREFIX = "client_list_";

    @Override
    protected boolean showSearchBar() {
        return true;
    }

    @Override
    protected RecycleBaseAdapter<ClientView> getListAdapter() {
        return new ClientAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected ClientViewList parseList(String responseString) throws Exception {
        return ClientViewList.parse(responseString);
    }

    @Override
    protected void sendRequestData() {
        ClientApi.getClientList(dataType, mCurrentPage, property, keyword, mHandler);
    }

    @Override
    public void onItemClick(View view, int position) {
        ClientView client = mAdapter.getItem(position);
        if ( client != null ) {
            switch ( operateType ) {
                case UIHelper.LISTVIEW_OPERATE_SHOW:
                    UIHelper.showClientDetail(view.getContext(), client.getId());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean shouldRegisterListChangedReceiver() {
        return true;
    }

    @Override
    protected IntentFilter getListChangedIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elvatra.cst.app.FORM_CLIENT");
        return intentFilter;
    }

    @Override
    protected void onListChange(Context context, Intent intent) {
        if ( "com.elvatra.cst.app.FORM_CLIENT".equals(intent.getAction()) ) {

            int msg_what = intent.getIntExtra("BUNDLE_KEY_FORM_WHAT", 0);
            int msg_type = intent.getIntExtra("BUNDLE_KEY_FORM_TYPE", 0);
            if ( msg_what == UIHelper.ACTION_FORM_CATALOG_CLIENT) {
                switch (msg_type) {
                    case UIHelper.ACTION_FORM_OPERATE_NEW:
                        refresh();
                        break;
                    case UIHelper.ACTION_FORM_OPERATE_UPDATE:
                        refresh();
                        break;
                    case UIHelper.ACTION_FORM_OPERATE_DELETE:
                        refresh();
                        break;
                }
            }

        }
    }

}
