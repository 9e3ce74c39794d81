package com.elvatra.cst.app.activity.comment.fragment;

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
import com.elvatra.cst.app.activity.comment.adapter.CommentAdapter;
import com.elvatra.cst.app.api.remote.CommentApi;
import com.elvatra.cst.app.base.v2.BaseRecycleViewFragment;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.list.CommentViewList;
import com.elvatra.cst.app.model.entity.view.CommentView;
import com.elvatra.cst.app.ui.tab.SlidingTabLayout;
import com.elvatra.cst.app.utils.UIHelper;

public class CommentListFragment extends BaseRecycleViewFragment<CommentViewList, CommentView> {

    protected static final String TAG = CommentListFragment.class.getSimpleName();

    private static final String CACHE_KEY_PREFIX = "comment_list_";

    private String proinfoId;

    private String info;

    private SharedPreferences settings;

    @Override
    protected boolean showSearchBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            Toast.makeText(getActivity(), "页面参数丢失", Toast.LENGTH_LONG).show();
        } else {
            dataType = args.getInt("BUNDLE_KEY_DISPLAY_TYPE");
            proinfoId = args.getString("BUNDLE_KEY_DISPLAY_KEYID");
            info = args.getString("readinfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (info != null && info.equals("notread")) {
            settings = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
            int unreadCount = settings.getInt("unreadCount_1", 0);
            showUnreadCount(unreadCount, false);
        }

        return view;
    }

    private void showUnreadCount(int unreadCount, boolean writeSetting) {
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) getActivity().findViewById(R.id.sliding_tabs);
        if (slidingTabLayout != null) {
            TextView tv = slidingTabLayout.tvUnreadCount1;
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
                editor.putInt("unreadCount_1", unreadCount);
                editor.commit();
            }
        }
    }


    @Override
    protected RecycleBaseAdapter<CommentView> getListAdapter() {
        return new CommentAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected CommentViewList parseList(String str) throws Exception {
        CommentViewList list = CommentViewList.parse(str);

        if (info != null && info.equals("notread")) {
            int unreadCount = list.getTotalCount();
            showUnreadCount(unreadCount, true);
        }

        return list;
    }

    @Override
    protected void sendRequestData() {
        CommentApi.getCommentList(dataType, mCurrentPage, property, keyword, proinfoId, mHandler);
    }

    @Override
    public void onItemClick(View view, int position) {
        CommentView comment = mAdapter.getItem(position);
        if (comment != null) {
            switch (operateType) {
                case UIHelper.LISTVIEW_OPERATE_SHOW:
                    UIHelper.showCommentTargetList(view.getContext(),
                            comment.getTargetId(),
                            comment.getTargetClass(),
                            comment.getId());

                    if (info != null && info.equals("notread")) {
                        UIHelper.markRead(comment.getId());
                    }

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

        if ("com.elvatra.cst.app.MARK_READ".equals(intent.getAction())) {
            refresh();
        }
    }

}
