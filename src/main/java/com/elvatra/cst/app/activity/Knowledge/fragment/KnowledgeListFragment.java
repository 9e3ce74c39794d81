/*
 * Lists knowledge entries with a search bar, paging through KnowledgeApi and drawing each row with
 * KnowledgeAdapter. The base fragment calls sendRequestData for the current page, parses the reply
 * with parseList, and receives "knowledge_list_" as its cache key prefix. A tap on a row opens
 * that entry's detail screen only while the fragment is in show mode.
 */
package com.elvatra.cst.app.activity.Knowledge.fragment;

import android.view.View;

import com.elvatra.cst.app.activity.Knowledge.adapter.KnowledgeAdapter;
import com.elvatra.cst.app.api.remote.KnowledgeApi;
import com.elvatra.cst.app.base.v2.BaseRecycleViewFragment;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.list.KnowledgeViewList;
import com.elvatra.cst.app.model.entity.view.KnowledgeView;
import com.elvatra.cst.app.utils.UIHelper;

public class KnowledgeListFragment extends BaseRecycleViewFragment<KnowledgeViewList, KnowledgeView> 
{
	protected static final String TAG = "KnowledgeistFragment";
	private static final String CACHE_KEY_PREFIX = "knowledge_list_";
	
	@Override
	protected boolean showSearchBar() {
		return true;
	}
	
	@Override
	protected RecycleBaseAdapter<KnowledgeView> getListAdapter() {
		return new KnowledgeAdapter();
	}


	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}
	
	@Override
	protected KnowledgeViewList parseList(String json) throws Exception {
		return KnowledgeViewList.parse(json);
	}

	@Override
	protected void sendRequestData() {
		// The search property is reset to "name" on every request, overwriting any earlier value,
		// so the keyword is always sent with the name field.
		property = "name";
		KnowledgeApi.getKnowledgeList(dataType, mCurrentPage, property, keyword, mHandler);
	}

	@Override
	public void onItemClick(View view, int position) {
		KnowledgeView knowledge = mAdapter.getItem(position);
        // getItem can return null; the tap is then ignored.
        if (knowledge != null) {
        	// Only LISTVIEW_OPERATE_SHOW opens the detail; any other value ignores the tap.
        	switch (operateType) {
			// 查看详情
			case UIHelper.LISTVIEW_OPERATE_SHOW:
				UIHelper.showKnowledgeDetail(view.getContext(), knowledge.getId());
				break;
			default:
				break;
			}
        }
	}
	
}
