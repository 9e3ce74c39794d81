/*
 * Shows the resume entries of one target as a paged recycler list with no search bar. The
 * overrides give BaseRecycleViewFragment a new ResumeAdapter, a cache key prefix and a parser from
 * JSON to ResumeList. They also send a request for the current page filtered by the inherited
 * keyId, with the reply going to mHandler.
 */
package com.elvatra.cst.app.activity.resume.fragment;

import com.elvatra.cst.app.activity.resume.adapter.ResumeAdapter;
import com.elvatra.cst.app.api.remote.OtherApi;
import com.elvatra.cst.app.base.v2.BaseRecycleViewFragment;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.Resume;
import com.elvatra.cst.app.model.entity.list.ResumeList;
import com.elvatra.cst.app.utils.UIHelper;

public class ResumeListFragment extends BaseRecycleViewFragment<ResumeList, Resume> {
    protected static final String TAG = "ResumeListFragment";
    /** 缓存KEY前缀 */
    private static final String CACHE_KEY_PREFIX = "resume_list_";

    @Override
    protected boolean showSearchBar() {
        // The list is fixed to the target's entries, so no search bar is offered.
        return false;
    }

    @Override
    protected RecycleBaseAdapter<Resume> getListAdapter() {
        // Returns a new adapter on each call.
        return new ResumeAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected ResumeList parseList(String json) throws Exception {
        // Parse errors are not caught here and go to the caller.
        return ResumeList.parse(json);
    }

    @Override
    protected void sendRequestData() {
        // Requests page mCurrentPage of the resume list of the target keyId.
        OtherApi.getResumeList(UIHelper.LISTVIEW_DATATYPE_RESUME_TARGET, mCurrentPage, keyId, mHandler);
    }
}
