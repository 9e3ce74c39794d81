/*
 * Shows a paged, searchable list of feedback records, filtered by the data type and project id
 * passed in the fragment's arguments. When "readinfo" is "notread", each parsed response updates
 * an unread badge on the activity's sliding tabs and saves the count to shared preferences, so the
 * badge can be shown again before the next load. In that mode, opening an item also marks it read.
 * Form-changed and mark-read broadcasts trigger a refresh.
 */
package com.elvatra.cst.app.activity.proback.fragment;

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
import com.elvatra.cst.app.activity.proback.adapter.ProbackAdapter;
import com.elvatra.cst.app.api.remote.ProbackApi;
import com.elvatra.cst.app.base.v2.BaseRecycleViewFragment;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.list.ProbackViewList;
import com.elvatra.cst.app.model.entity.view.ProbackView;
import com.elvatra.cst.app.ui.tab.SlidingTabLayout;
import com.elvatra.cst.app.utils.UIHelper;

public class ProbackListFragment extends BaseRecycleViewFragment<ProbackViewList, ProbackView> {
	protected static final String TAG = "ProbackListFragment";
    private static final String CACHE_KEY_PREFIX = "proback_list_";

    private SharedPreferences settings;
    private String proinfoId;
    private String info;// 为 "notread" 时显示未读列表

    @Override
    protected boolean showSearchBar() {
        return true;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments only produce a toast, and the filter fields keep their default values.
        if(bundle == null) {
        	Toast.makeText(getActivity(), "页面参数丢失", Toast.LENGTH_LONG).show();
        } else {
        	dataType = bundle.getInt("BUNDLE_KEY_DISPLAY_TYPE");
        	proinfoId = bundle.getString("BUNDLE_KEY_DISPLAY_KEYID");
        	info = bundle.getString("readinfo");
        }
	}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =super.onCreateView(inflater, container, savedInstanceState);
        // Shows the last saved unread count at once without saving it again. Fresh data replaces
        // it in parseList.
        if (info!=null&&info.equals("notread")){
            settings = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
            int unreadCount =settings.getInt("unreadCount_3", 0);
            showUnreadCount(unreadCount, false);
        }
        return view;
    }

    @Override
	protected RecycleBaseAdapter<ProbackView> getListAdapter() {
		return new ProbackAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

    /**
     * A positive count is shown on the third tab badge, and zero or less hides it. The count is
     * saved under "unreadCount_3" only when isFirstShow is true, and nothing happens when the
     * activity has no sliding tabs.
     */
    private void showUnreadCount(int unreadCount,boolean isFirstShow){
        SlidingTabLayout slidingTabLayout= (SlidingTabLayout) getActivity().findViewById(R.id.sliding_tabs);
        if (slidingTabLayout!=null){
            TextView unreadProbackCount=slidingTabLayout.tvUnreadCount3;
            if (unreadCount>0){
                unreadProbackCount.setText(unreadCount+"");
                unreadProbackCount.setVisibility(View.VISIBLE);
            }else {
                unreadProbackCount.setText("");
                unreadProbackCount.setVisibility(View.GONE);
            }
            if (isFirstShow){
                settings = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=settings.edit();
                editor.putInt("unreadCount_3", unreadCount);
                editor.commit();
            }
        }
    }


	@Override
	protected ProbackViewList parseList(String response) throws Exception {
        ProbackViewList list= ProbackViewList.parse(response);
        if (info!=null&&info.equals("notread")){
            // The badge uses the response's total count rather than the size of the current page.
            int unreadCount = list.getTotalCount();
            showUnreadCount(unreadCount, true);
        }
		return list;
	}

	@Override
	protected void sendRequestData() {
		// Page, search property and keyword come from the base class's paging and search state.
		ProbackApi.getProbackList(dataType, mCurrentPage, property, keyword,  proinfoId, mHandler);
	}

    @Override
    public void onItemClick(View view, int position) {
        ProbackView proback= mAdapter.getItem(position);
        if (proback!= null) {
            // Items open only when the operate type is SHOW; in any other mode a click does
            // nothing.
            switch (operateType) {
                case UIHelper.LISTVIEW_OPERATE_SHOW: {
                    UIHelper.showProbackDetail(view.getContext(), proback.getId());
                    if(info!=null&&info.equals("notread")){
                        // Marking an item read leads to a mark-read broadcast that this fragment
                        // also receives, which refreshes the list and the badge.
                        UIHelper.markRead(proback.getId());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

	//////////////////////////////////////////
	// 表单发生变动广播接收
	@Override
	protected boolean shouldRegisterListChangedReceiver() {
		return true;
	}

	@Override
	protected IntentFilter getListChangedIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.elvatra.cst.app.FORM_PROBACK");
        intentFilter.addAction("com.elvatra.cst.app.MARK_READ");
		return intentFilter;
	}

	@Override
	protected void onListChange(Context context, Intent intent) {
        // A mark-read event refreshes the list, and with it the unread count in parseList.
        if ("com.elvatra.cst.app.MARK_READ".equals(intent.getAction())){
            refresh();
        }
		else if ("com.elvatra.cst.app.FORM_PROBACK".equals(intent.getAction())) {
			int msg_what = intent.getIntExtra("BUNDLE_KEY_FORM_WHAT", 0);
			int msg_type = intent.getIntExtra("BUNDLE_KEY_FORM_TYPE", 0);
			// Only feedback-form events whose type is new, update or delete cause a refresh,
			// matching what the input form sends after a save.
			if (msg_what == UIHelper.ACTION_FORM_CATALOG_PROBACK) {
				switch (msg_type) {
					case UIHelper.ACTION_FORM_OPERATE_NEW:
                    case UIHelper.ACTION_FORM_OPERATE_UPDATE:
					case UIHelper.ACTION_FORM_OPERATE_DELETE:
						//刷新列表
						refresh();
						break;
				}
			}
		}
	}
}
