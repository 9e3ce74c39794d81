/*
 * Backs a scrollable list of users in which tapping a row toggles its check box, and keeps a map
 * from row position to checked state alongside the base adapter's data. The flags are filled from
 * a list of preselected ids whenever rows are set or appended, so setCheckedIds must be called
 * before the data arrives. Each tap goes from the row holder's click handler into onItemChecked,
 * which updates the map and the running count and forwards them to an optional listener. It also
 * implements SectionIndexer over a string of one-character section labels, so an index bar can
 * jump to the first user whose pinyin initial matches.
 */
package com.elvatra.cst.app.activity.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.listeners.OnItemCheckedListener;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.list.UserViewList;
import com.elvatra.cst.app.model.entity.view.UserView;
import com.elvatra.cst.app.ui.IndexableView.StringMatcher;
import com.elvatra.cst.app.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPickAdapter
		extends RecycleBaseAdapter<UserView> implements OnItemCheckedListener,SectionIndexer {

	private boolean showChk = true;

	/**
	 * Maps row position to checked flag and is filled only while check boxes are shown. Keys are
	 * expected to run from 0 to size-1 in step with the data, because appending uses the map's
	 * size as the next position.
	 */
	private Map<Integer, Boolean> checkedItems = new HashMap<>();
	/**
	 * Running count: the preselected rows as data comes in, then +1 or -1 on each user toggle. It
	 * is passed to the listener with every click.
	 */
	private long checkedNum;
	/**
	 * Ids to preselect. They are compared with each user's getId only when rows are set or added,
	 * and are not re-applied to rows already present.
	 */
	private List<String> checkedIds;
    /**
     * Section labels, one per character; section index i in getSections and getPositionForSection
     * refers to character i.
     */
    private String mSections;
	private OnCheckItemClickListener onCheckItemClickListener;

	public interface OnCheckItemClickListener {
		public void onCheckItemClick(int index, UserView data, boolean isChecked, long checkNum);
	}

	public UserPickAdapter(String sections) {
		super();

		setHasStableIds(true);
        mSections = sections;
	}

	@Override
	protected View onCreateItemView(ViewGroup parent, int viewType) {
		return getLayoutInflater(parent.getContext()).inflate(
				R.layout.v3_list_cell_user_pick, null);
	}

	@Override
	protected RecycleBaseAdapter.ViewHolder onCreateItemViewHolder(View view, int viewType) {
		return new ViewHolder(viewType, view,
				this);
	}

	@Override
	protected void onBindItemViewHolder(RecycleBaseAdapter.ViewHolder viewHolder,
			final int position) {
		super.onBindItemViewHolder(viewHolder, position);
		ViewHolder vh = (ViewHolder) viewHolder;

		UserView data = _data.get(position);

		Context ctx = vh.mIvTextImage.getContext();

		vh.mTvTextName.setText(data.getName());
		vh.mTvTextName.setTag(data);

		if(StringUtils.isNotEmpty(data.getDepartmentName())) {
			vh.mTvTextRemark.setVisibility(View.VISIBLE);
			vh.mTvTextRemark.setText(data.getDepartmentName());
		}
		else {
			vh.mTvTextRemark.setVisibility(View.GONE);
		}

		// Recycled rows keep their last image, so the default avatar is set explicitly when there
		// is no portrait URL; otherwise Picasso shows it as the placeholder while loading.
		if (StringUtils.isNotEmpty(data.getPortrait())) {
			Picasso.with(ctx).load(data.getPortrait()).noFade()
					.placeholder(R.drawable.ic_default_avatar).fit().centerCrop()
					.into(vh.mIvTextImage);
		} else {
			vh.mIvTextImage.setImageResource(R.drawable.ic_default_avatar);
		}

		if(this.isShowChk()) {
			vh.mCbTextChecked.setVisibility(View.VISIBLE);
			// Reads the flag by position, which relies on setData, addData or addItem having
			// stored an entry for every row.
			vh.mCbTextChecked.setChecked(checkedItems.get(position));
		}
		else {
			vh.mCbTextChecked.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemChecked(int position, boolean checked) {
		checkedItems.put(position, checked);

		if(checked) {
			checkedNum ++;
		}
		else {
			checkedNum --;
		}

		if(onCheckItemClickListener != null) {
			onCheckItemClickListener.onCheckItemClick(position, _data.get(position), checked, checkedNum);
		}
	}

	@Override
	public void setData(ArrayList<UserView> data) {
		super.setData(data);
		if (this.isShowChk()) {
			checkedItems.clear();
			checkedNum = 0;
			for (int i = 0; i < data.size(); i++) {
				// A row is checked only if the preselected list is non-empty and contains its id;
				// e.g. ids [u2] with users u1, u2 gives {0:false, 1:true} and a count of 1.
				checkedItems.put(i, (checkedIds != null && checkedIds.size() > 0 && checkedIds.contains(data.get(i).getId())));
				if (checkedItems.get(i)) checkedNum++;
			}
		}
	}

	@Override
	public void addData(List<UserView> data) {
		super.addData(data);
		if (this.isShowChk()) {
			// New rows continue after the existing keys: with 5 entries, the first appended user
			// goes under key 5.
			int count = checkedItems.size();
			for (int i = 0; i < data.size(); i++) {
				checkedItems.put(count + i, (checkedIds != null && checkedIds.size() > 0 && checkedIds.contains(data.get(i).getId())));
				if (checkedItems.get(count + i)) checkedNum++;
			}
		}
	}

	@Override
	public void addItem(UserView obj) {
		super.addItem(obj);
		if (this.isShowChk()) {
			int count = checkedItems.size();
			checkedItems.put(count, (checkedIds != null && checkedIds.size() > 0 && checkedIds.contains(obj.getId())));
			if (checkedItems.get(count)) checkedNum++;
		}
	}

	@Override
	public void addItem(int pos, UserView obj) {
		// While check boxes are shown, inserting at a position is ignored, since it would shift
		// positions and leave the position-keyed flags on the wrong users.
		if(!this.isShowChk())
			super.addItem(pos, obj);
	}

	@Override
	public void removeItem(UserView obj) {
		// For the same reason, removal is ignored while check boxes are shown.
		if(!this.isShowChk())
			super.removeItem(obj);
	}

	@Override
	public void clear() {
		super.clear();
		checkedItems.clear();
		checkedNum = 0;
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Walks back from the requested section to earlier ones until one has a matching user, and
		// returns that user's first row. E.g. with sections "#ABC…", asking for C when no initial
		// is C but some are B returns the first B row. Section 0 matches initials that are the
		// digits 0 to 9 instead of its own character; 0 is returned if nothing matches.
		for (int i = sectionIndex; i >= 0; i--) {
			for (int j = 0; j < getDataSize(); j++) {
				if (i == 0) {
					// For numeric section
					for (int k = 0; k <= 9; k++) {
						if (StringMatcher.match(String.valueOf(getItem(j).getPinYinHead().charAt(0)).toUpperCase(), String.valueOf(k)))
							return j;
					}
				} else {
					if (StringMatcher.match(String.valueOf(getItem(j).getPinYinHead().charAt(0)).toUpperCase(), String.valueOf(mSections.charAt(i))))
						return j;
				}
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Always 0, so every row is reported as being in the first section.
		return 0;
	}

	public boolean isShowChk() {
		return showChk;
	}

	public void setShowChk(boolean showChk) {
		this.showChk = showChk;
	}

	public long getCheckedNum() {
		return checkedNum;
	}

	public void setCheckedIds(List<String> checkedIds) {
		this.checkedIds = checkedIds;
	}

	public void setOnCheckItemClickListener(OnCheckItemClickListener onCheckItemClickListener) {
		this.onCheckItemClickListener = onCheckItemClickListener;
	}

	public UserViewList getSelectedUserList() {
		UserViewList userList = new UserViewList();

		ArrayList<UserView> users = new ArrayList<>();
		// Collects the users whose flag is true, looking each one up by its position key in the
		// current data.
		for(Integer i:checkedItems.keySet()) {
			if(checkedItems.get(i)) {
				users.add(this._data.get(i));
			}
		}
		userList.setList(users);

		return userList;
	}

	private static class ViewHolder extends RecycleBaseAdapter.ViewHolder
			implements View.OnClickListener {

		ImageView mIvTextImage;
		TextView mTvTextName;
		TextView mTvTextRemark;
		CheckBox mCbTextChecked;

		private OnItemCheckedListener onItemCheckedListener;

		public ViewHolder(int viewType, View view,
                          UserPickAdapter adapter) {
			super(viewType, view);

			mIvTextImage = (ImageView) view.findViewById(R.id.user_listitem_image);
			mTvTextName = (TextView) view.findViewById(R.id.user_listitem_name);
			mTvTextRemark = (TextView) view.findViewById(R.id.user_listitem_remark);
			mCbTextChecked = (CheckBox) view.findViewById(R.id.user_listitem_checked);

			this.onItemCheckedListener = adapter;

			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The whole row is the click target; the box is flipped first so that the state
			// reported to the adapter is the new one.
			mCbTextChecked.toggle();

			onItemCheckedListener.onItemChecked(getPosition(), mCbTextChecked.isChecked());
		}
	}

}
