package com.elvatra.cst.app.activity.announce.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.announce.adapter.AnnounceAdapter;
import com.elvatra.cst.app.api.remote.AnnounceApi;
import com.elvatra.cst.app.base.v2.BaseRecycleViewFragment;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.list.AnnounceViewList;
import com.elvatra.cst.app.model.entity.view.AnnounceView;
import com.elvatra.cst.app.ui.tab.SlidingTabLayout;
import com.elvatra.cst.app.utils.UIHelper;

/**
 * 公告列表
 * 
 */
public class AnnounceListFragment extends BaseRecycleViewFragment<AnnounceViewList, AnnounceView> {

    protected static final String TAG = AnnounceListFragment.class.getSimpleName();
    private static final String CACHE_KEY_PREFIX = "announce_list_";

    private String info;

    private SharedPreferences settings;

    @Override
    protected boolean showSearchBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) {
            Toast.makeText(getActivity(), "页面参数丢失", Toast.LENGTH_LONG).show();
        } else {
            dataType = bundle.getInt("BUNDLE_KEY_DISPLAY_TYPE");
            info = bundle.getString("readinfo");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if((info!=null) && (info.equals("notread"))) {
            settings = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
            int unreadCount = settings.getInt("unreadCount_2", 0);
            showUnreadCount(unreadCount, false);
        }
        return view;
    }

    private void showUnreadCount(int unreadCount, boolean writeSetting) {
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) getActivity().findViewById(R.id.sliding_tabs);
        if (null == slidingTabLayout) {
            return;
        }

        TextView tv = slidingTabLayout.tvUnreadCount2;
        if (unreadCount > 0) {
            tv.setText(unreadCount + "");
            tv.setVisibility(View.VISIBLE);

        } else {
            tv.setText("");
            tv.setVisibility(View.GONE);
        }

        if (writeSetting) {
            settings = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("unreadCount_2", unreadCount);
            editor.commit();
        }
    }

    @Override
    protected RecycleBaseAdapter<AnnounceView> getListAdapter() {
        return new AnnounceAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected AnnounceViewList parseList(String responseString) throws Exception {
        AnnounceViewList list = AnnounceViewList.parse(responseString);
        if ((info != null) && (info.equals("notread"))) {
            int unreadCount = list.getTotalCount();
            showUnreadCount(unreadCount, true);
        }
        return list;
    }

    @Override
    protected void sendRequestData() {
        AnnounceApi.getAnnounceList(dataType, mCurrentPage, property, keyword, mHandler);
    }

    @Override
    public void onItemClick(View view, int position) {
        AnnounceView announce = mAdapter.getItem(position);
        if ( announce != null ) {
            switch ( operateType ) {
                case UIHelper.LISTVIEW_OPERATE_SHOW:
                    UIHelper.showAnnounceDetail(view.getContext(), announce.getId());
                    if ((info != null) && (info.equals("notread"))) {
                        UIHelper.markRead(announce.getId());
                    }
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
        intentFilter.addAction("com.elvatra.cst.app.MARK_READ");
        return intentFilter;
    }

    @Override
    protected void onListChange(Context context, Intent intent) {
        if ( "com.elvatra.cst.app.MARK_READ".equals(intent.getAction()) ) {

            refresh();
        }

    }

}
