/*
 * Shows a user list fetched through UserApi in a RecyclerView with sticky letter headers and a
 * side index bar, and lets the user tick several users to return to the calling activity. Ids
 * passed in the arguments are handed to the adapter as the preselection before any data is loaded.
 * Touching the index bar scrolls to the adapter's position for that section. The confirm menu item
 * packs the adapter's selected users into the result intent and finishes the activity.
 */
package com.elvatra.cst.app.activity.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.user.adapter.UserPickAdapter;
import com.elvatra.cst.app.api.remote.UserApi;
import com.elvatra.cst.app.base.v2.BaseEntityListFragment;
import com.elvatra.cst.app.model.entity.list.UserViewList;
import com.elvatra.cst.app.model.entity.view.UserView;
import com.elvatra.cst.app.ui.IndexBar.IndexBar;
import com.elvatra.cst.app.ui.empty.EmptyLayout;
import com.elvatra.cst.app.ui.stickyheader.BigramHeaderAdapter;
import com.elvatra.cst.app.ui.stickyheader.OnHeaderClickListener;
import com.elvatra.cst.app.ui.stickyheader.StickyHeadersBuilder;
import com.elvatra.cst.app.ui.stickyheader.StickyHeadersItemDecoration;

import java.util.ArrayList;

public class UserMultiplePickListFragment extends
		BaseEntityListFragment<UserViewList, UserView, UserPickAdapter, RecyclerView>
		implements UserPickAdapter.OnCheckItemClickListener, OnHeaderClickListener{
	/**
	 * Argument key for a string list of user ids to show as already checked.
	 */
	public final static String BUNDLE_KEY_IDLIST = "BUNDLE_KEY_IDLIST";

	/**
	 * Prefix for the key under which the base class caches this list.
	 */
	private static final String CACHE_KEY_PREFIX = "user_list_pick_";
	/**
	 * Result extra key under which the selected users are returned as a UserViewList.
	 */
	public static final String BUNDLE_KEY_RESULT = "BUNDLE_KEY_RESULT";

	protected static final String TAG = "UserMultiplePickListFragment";
	private LinearLayoutManager mLayoutManager;
	private IndexBar mIndexBar;
	/**
	 * Section labels shared by the index bar and the adapter. At index 0, "#" covers initials that
	 * are digits, and the letters follow in order.
	 */
	private static final String SECTIONS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private TextView mPreviewText;
	private StickyHeadersItemDecoration top;
	private ArrayList<String> idList;

	@Override
	protected void initCustomArguments(Bundle args) {
		super.initCustomArguments(args);

		if (args.containsKey(BUNDLE_KEY_IDLIST)) {
			idList = args.getStringArrayList(BUNDLE_KEY_IDLIST);
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.v3_fragment_pick_listview_index;
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);

		setHasOptionsMenu(true);

		mListView = (RecyclerView) view.findViewById(R.id.pick_listview);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mListView.setLayoutManager(mLayoutManager);
		mListView.setHasFixedSize(true);
		mListView.setItemAnimator(new DefaultItemAnimator());

		mIndexBar = (IndexBar) view.findViewById(R.id.index_bar);
		mIndexBar.setSections(getSections());
		mPreviewText = (TextView) view.findViewById(R.id.previewText);



		// When the view is recreated and an adapter already exists, its data is reattached without
		// a new request. Otherwise a fresh adapter is built, and loading starts only if the base
		// class asks for it.
		if (mAdapter != null) {
			mListView.setAdapter(mAdapter);
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		} else {
			mAdapter = getListAdapter();
			mListView.setAdapter(mAdapter);
			if (requestDataIfViewCreated()) {
				mState = 1;
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				requestData(false);
			} else {
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			}
		}

		// The headers are built over the list from mAdapter.getData(), so this must run after the
		// adapter has been created or reused above.
		top = new StickyHeadersBuilder()
				.setAdapter(mAdapter)
				.setRecyclerView(mListView)
				.setStickyHeadersAdapter(new BigramHeaderAdapter(mAdapter.getData()))
				.setOnHeaderClickListener(this)
				.build();
		mListView.addItemDecoration(top);

		mIndexBar.setIndexBarFilter(new IndexBar.IIndexBarFilter() {

			@Override
			public void filterList(float fraction, int position, String section) {
				// A null section hides the preview. Otherwise, the list jumps to the first row of
				// the touched section or the nearest earlier one.
				if (section != null) {
					mPreviewText.setVisibility(View.VISIBLE);
					mPreviewText.setText(section);
					mListView.scrollToPosition(mAdapter.getPositionForSection(position));
				} else {
					mPreviewText.setVisibility(View.GONE);
				}
			}

		});

		// A stored empty-state value other than -1 overrides the layout state chosen above.
		if(mStoreEmptyState != -1) {
			mErrorLayout.setErrorType(mStoreEmptyState);
		}
	}

	@Override
	public void onHeaderClick(View header, long headerId) {

	}

	/**
	 * Toggles need no handling here; the selection is read from the adapter only when the confirm
	 * item is chosen.
	 */
	@Override
	public void onCheckItemClick(int index, UserView data, boolean isChecked, long checkNum) {

	}

	@Override
	protected UserPickAdapter getListAdapter() {
		// SECTIONS is passed so that the adapter's section indices match the index bar's. The
		// preselected ids are set before any data arrives, because the adapter applies them only
		// as rows are added.
		UserPickAdapter pickAdapter = new UserPickAdapter(SECTIONS);
		if (idList != null && idList.size() > 0) {
			pickAdapter.setCheckedIds(idList);
		}
		pickAdapter.setOnCheckItemClickListener(this);
		return pickAdapter;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.form_sure_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
			case R.id.main_menu_sure:
				Intent intent = new Intent();
				// Only the checked users go into the result, in the order the adapter's
				// getSelectedUserList iterates its map.
				intent.putExtra(BUNDLE_KEY_RESULT, this.mAdapter.getSelectedUserList());

				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected UserViewList parseList(String json) throws Exception {
		return UserViewList.parse(json);
	}

	@Override
	protected void sendRequestData() {
		// The reply goes to mHandler; parseList below turns the JSON into a UserViewList.
		UserApi.getUserList(dataType, 0, keyId, "", "", mHandler);
	}

	/**
	 * Splits SECTIONS into one-character strings for the index bar, the same split the adapter's
	 * getSections makes, so position i on the bar names section i in the adapter.
	 */
	public String[] getSections() {
		String[] sections = new String[SECTIONS.length()];
		for (int i = 0; i < SECTIONS.length(); i++)
			sections[i] = String.valueOf(SECTIONS.charAt(i));
		return sections;
	}
}
