/*
 * Base fragment for a paged list in a RecyclerView, with pull-to-refresh, an optional search bar
 * and load-more when scrolling near the bottom. initViews wires the views and, the first time,
 * builds the adapter and may start the first request; refresh() restarts at page 1 and loadMore()
 * moves to the next page. Results arrive through executeOnLoadDataSuccess or
 * executeOnLoadDataError, then executeOnLoadFinish. These three read the shared mState (1 refresh,
 * 2 load more, 0 idle) to decide whether to clear the adapter and which footer state to set.
 * getCacheKey adds the current page, so each page is cached under its own key. The empty-layout
 * state and message are saved in onDestroyView and applied again when the view is rebuilt.
 */
package com.elvatra.cst.app.base.v2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.MySwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvivio.customwidget.toolview.SearchToolView;
import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.model.entity.Entity;
import com.elvatra.cst.app.model.entity.list.EntityList;
import com.elvatra.cst.app.ui.decorator.DividerItemDecoration;
import com.elvatra.cst.app.ui.empty.EmptyLayout;
import com.elvatra.cst.app.ui.widget.FixedRecyclerView;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.TDevice;
import com.elvatra.cst.app.utils.TLog;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

import java.util.List;

/**
 * 封装了下拉刷新和上拉加载更多的fragment基类
 * <p/>
 */
public abstract class BaseRecycleViewFragment<T extends EntityList<U>, U extends Entity>
        extends BaseEntityListFragment<T, U, RecycleBaseAdapter<U>, FixedRecyclerView>
        implements RecycleBaseAdapter.OnItemClickListener, RecycleBaseAdapter.OnItemLongClickListener {

    /**
     * Log tag passed to TLog.
     */
    private static final String TAG = "BaseRecycleViewFragment";

    /**
     * Argument key; when present, its string replaces the default search hint.
     */
    public static final String BUNDLE_KEY_SEARCHHINTTEXT = "BUNDLE_KEY_SEARCHHINTTEXT";

    //当前页
    protected int mCurrentPage = 0;
    //当前列表查看的Item
    protected int mCurrentItem = 0;
    //下拉进行刷新
    protected MySwipeRefreshLayout mSwipeRefresh;
    //保存的空布局提示语
    protected String mStoreEmptyMessage;
    //搜索状态的SearchToolbar
    protected SearchToolView mTbarSearch;
    //搜索的文字提示语
    protected String searchHintText;

    /**
     * Created in initViews; both the scroll listener and executeOnLoadFinish depend on it, so they
     * must not run before the view exists.
     */
    protected LinearLayoutManager mLayoutManager;

    @Override
    protected void initCustomArguments(Bundle args) {
        super.initCustomArguments(args);
        // Without the key, searchHintText keeps its current value (null at first), and
        // initSearchBar then falls back to R.string.hint_search.
        if (args.containsKey(BUNDLE_KEY_SEARCHHINTTEXT)) {
            searchHintText = args.getString(BUNDLE_KEY_SEARCHHINTTEXT);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.v2_fragment_swipe_refresh_recyclerview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated without attaching it, and initViews runs on it before returning, so
        // all list fields are set once onCreateView ends.
        View root = inflater.inflate(getLayoutRes(), container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // The state and message are read before super.onDestroyView, so that a later initViews on
        // the same fragment instance can show the same empty layout again.
        mStoreEmptyState = mErrorLayout.getErrorState();
        mStoreEmptyMessage = mErrorLayout.getMessage();
        super.onDestroyView();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // Each view creation restarts paging at page 1, even when an existing adapter is reused
        // below.
        mCurrentPage = 1;

        mTbarSearch = (SearchToolView) view.findViewById(R.id.toolbar_search);
        // The bar is shown only if a subclass overrides showSearchBar to return true and the
        // inherited property is non-empty; otherwise it is hidden.
        if (showSearchBar() && StringUtils.isNotEmpty(property)) {
            mTbarSearch.setVisibility(View.VISIBLE);
            initSearchBar();
        } else {
            mTbarSearch.setVisibility(View.GONE);
        }

        mSwipeRefresh = (MySwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
        mSwipeRefresh.setColorSchemeResources(R.color.main_blue,
                R.color.main_gray, R.color.main_black, R.color.main_purple);
        // A pull goes through refresh(), which resets to page 1 and sets mState to 1, so a
        // successful result replaces the list.
        mSwipeRefresh.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mListView = (FixedRecyclerView) view
                .findViewById(R.id.recycleView);
        // This listener calls loadMore() when the user scrolls down near the bottom.
        mListView.setOnScrollListener(mScrollListener);

        if (isNeedListDivider()) {
            mListView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        }

        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(mLayoutManager);

        // 设置有固定的高度
        mListView.setHasFixedSize(true);
        // 设置item的动画
        mListView.setItemAnimator(new DefaultItemAnimator());

        if (getActivity() instanceof ObservableScrollViewCallbacks) {
            mListView.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());
        }

        // A non-null adapter means the fragment outlived its old view, so the existing adapter and
        // its data are attached again without a new request.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            // On first creation the subclass supplies the adapter, and this fragment is registered
            // for clicks so that rows reach onItemClick(View, int).
            mAdapter = getListAdapter();
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemLongClickListener(this);
            mListView.setAdapter(mAdapter);

            // mState is set to 1 first so the first result is handled as a refresh; when no
            // immediate load is wanted, the empty layout is simply hidden.
            if (requestDataIfViewCreated()) {
                mState = 1;
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData(false);
            } else {
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        }

        // A state saved in onDestroyView overrides the one set above; -1 means none was saved.
        if (mStoreEmptyState != -1) {
            mErrorLayout.setErrorType(mStoreEmptyState);
        }
        if (!TextUtils.isEmpty(mStoreEmptyMessage)) {
            mErrorLayout.setErrorMessage(mStoreEmptyMessage);
        }
    }

    /**
     * 如果要显示搜索Bar需要重写此方法
     *
     * @return
     */
    protected boolean showSearchBar() {
        return false;
    }

    protected void initSearchBar() {

        mTbarSearch.setHintText(StringUtils.isNotEmpty(searchHintText)
                ? searchHintText
                : getString(R.string.hint_search));

        // Clearing the text empties keyword and calls the inherited restore() instead of
        // refresh().
        mTbarSearch.setOnTextClearListener(new SearchToolView.OnTextClearListener() {
            @Override
            public void onTextClear() {
                keyword = "";
                restore();
            }
        });
        // The search button and the keyboard search action both store the keyword and refresh from
        // page 1, so the results replace the current list.
        mTbarSearch.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = mTbarSearch.getSearchTextValue();
                refresh();
            }
        });
        mTbarSearch.setOnSearchActionListener(new SearchToolView.OnSearchActionListener() {
            @Override
            public void search(View view, String value) {
                keyword = value;
                refresh();
            }
        });

    }


    @Override
    protected void refresh() {
        // Page 1 together with mState 1 makes executeOnLoadDataSuccess clear the adapter before
        // adding the new items.
        mCurrentPage = 1;
        mState = 1;
        requestData(true);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // Runs only when no load is in progress (mState 0 after a load finishes) and the adapter
        // state is STATE_LOAD_MORE, which is set only after a full page. The page is advanced before
        // the request so that getCacheKey already carries the new page.
        if (mState == 0 && mAdapter.getState() == RecycleBaseAdapter.STATE_LOAD_MORE) {
            TLog.log(TAG, "begin to load more data.");
            mCurrentPage++;
            mState = 2;
            requestData(true);
        }
    }

    /**
     * 监听列表中的Item点击事件
     *
     * @param view
     */
    @Override
    public void onItemClick(View view) {
        // getChildPosition maps the clicked row view to its position in the adapter.
        onItemClick(view, mListView.getChildPosition(view));
    }

    /**
     * 设置列表Item点击事件
     * @param view
     * @param position
     */
    protected void onItemClick(View view, int position) {

    }


    /**
     * 列表中的Item长按事件
     *
     * @param view
     * @return
     */
    @Override
    public boolean onItemLongClick(View view) {
        // The result tells whether the long click was consumed; the default overload returns
        // false.
        return onItemLongClick(view, mListView.getChildPosition(view));
    }

    protected boolean onItemLongClick(View view, int position) {
        return false;
    }

    @Override
    protected String getCacheKey() {
        // For example, a base key "list" on page 3 gives "list_3", so refreshes and later pages do
        // not overwrite each other's cache.
        return new StringBuffer(super.getCacheKey()).append("_").append(mCurrentPage)
                .toString();
    }

    /**
     * 是否需要列表的分割线
     *
     * @return
     */
    protected boolean isNeedListDivider() {
        return true;
    }

    /**
     * 从网络刷新成功
     */
    @Override
    protected void onRefreshNetworkSuccess() {

    }

    /**
     * 加载网络数据完成
     */
    @Override
    public void executeOnLoadDataSuccess(T data) {
        // Only a positive index is kept; executeOnLoadFinish later scrolls to it and resets it.
        if (data.getItemIndex() > 0) mCurrentItem = data.getItemIndex();
        List<U> datas = data.getList();
        // Only a refresh clears the list; a load-more result (mState 2) is appended.
        if (mState == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(datas);
        // Suppose getPageSize() returns 20. An empty refresh shows NODATA. Seven items, or an
        // empty load-more page, set STATE_NO_MORE. A full 20 sets STATE_LOAD_MORE, which
        // loadMore() needs.
        if (datas.size() == 0 && mState == 1) {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        } else if (datas.size() < TDevice.getPageSize()) {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            if (mState == 1) {
                mAdapter.setState(RecycleBaseAdapter.STATE_NO_MORE);
            } else {
                mAdapter.setState(RecycleBaseAdapter.STATE_NO_MORE);
            }
        } else {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mAdapter.setState(RecycleBaseAdapter.STATE_LOAD_MORE);
        }
    }

    /**
     * 加载网络数据异常类型
     */
    @Override
    public void executeOnLoadDataError(String error) {
        // On page 1 an empty list shows the full-screen error; if items are already present they
        // stay visible and only a toast is shown.
        if (mCurrentPage == 1) {
            if (mAdapter.getDataSize() == 0) {
                //当前无数据且加载数据失败
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                //已有数据，提示加载失败
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // An empty message, such as the null that ReadCacheTask sends, is replaced by the
                // network text when there is no connection and by the generic load error
                // otherwise.
                if (TextUtils.isEmpty(error)) {
                    if (!TDevice.hasInternet()) {
                        error = getString(R.string.tip_network_error);
                    } else {
                        error = getString(R.string.tip_load_data_error);
                    }
                }
                AppContext.showToastShort(error);
            }
        } else {
            //分页加载数据异常
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            // Existing items stay in place. STATE_NETWORK_ERROR is not STATE_LOAD_MORE, so loadMore()
            // stays blocked until the state changes.
            mAdapter.setState(RecycleBaseAdapter.STATE_NETWORK_ERROR);
        }
        // Redraws the rows so the footer reflects the state set above.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 加载结束
     */
    @Override
    public void executeOnLoadFinish() {
        super.executeOnLoadFinish();
        // Stops the refresh spinner; setting mState back to 0 lets loadMore() and the scroll
        // listener run again.
        mSwipeRefresh.setRefreshing(false);
        mState = 0;

        // Only an item past 5 is restored, and the list lands two rows above it. For example, item
        // 10 scrolls to position 8. mCurrentItem is then reset, so only the load that carried the
        // index scrolls.
        if (mCurrentItem > 5) {
            mLayoutManager.scrollToPosition(mCurrentItem - 2);
            mCurrentItem = 0;
        }
    }

    /**
     * 滚动到列表底部附近时加载更多
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        /**
         * Callback method to be invoked when the RecyclerView has been scrolled. This will be
         * called after the scroll has completed.
         * <p/>
         * This callback will also be called if visible item range changes after a layout
         * calculation. In that case, dx and dy will be 0.
         *
         * @param recyclerView The RecyclerView which scrolled.
         * @param dx           The amount of horizontal scroll.
         * @param dy           The amount of vertical scroll.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // For example, with 24 items a load starts once the last visible position reaches 20;
            // dy must be positive, so upward scrolls and layout passes with dy 0 never trigger it.
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            int totalItemCount = mLayoutManager.getItemCount();

            //接近列表底部且向下滚动，空闲状态且已有数据时加载更多
            if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                // Besides the idle check, an empty list must not page, so the adapter has to hold
                // data.
                if (mState == 0 && mAdapter != null && mAdapter.getDataSize() > 0) {
                    loadMore();
                }
            }
        }
    };

}
