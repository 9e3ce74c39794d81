/*
 * Shows each project item as a row of the shared comment-cell layout. onCreateItemView inflates
 * the row, and onCreateItemViewHolder wraps it in the private ViewHolder, which looks up the three
 * text views once per inflated row. onBindItemViewHolder then fills that holder from the item at
 * the position: it sets the title, shows or hides the chief line, and hides the remark view.
 */
package com.elvatra.cst.app.activity.proinfo.adapter;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.view.ProinfoView;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

public class ProinfoAdapter extends RecycleBaseAdapter<ProinfoView> {

	@Override
	protected View onCreateItemView(ViewGroup parent, int viewType) {
		// A null root means the layout parameters declared on the cell's root element are not
		// applied against the parent.
		return this.getLayoutInflater(parent.getContext()).inflate(
				R.layout.v2_list_cell_common_comment, null);
	}

	@Override
	protected RecycleBaseAdapter.ViewHolder onCreateItemViewHolder(View view, int viewType) {
		// The holder is this file's ViewHolder subclass, which onBindItemViewHolder casts back to
		// read the cached views.
		return new ViewHolder(viewType, view);
	}

	@Override
	protected void onBindItemViewHolder(RecycleBaseAdapter.ViewHolder viewHolder, int position) {
		super.onBindItemViewHolder(viewHolder, position);
		final ViewHolder vh = (ViewHolder) viewHolder;
		ProinfoView item = _data.get(position);
		// A null parseTitleAction result (no name) empties the title of a recycled row.
		SpannableString sp = UIHelper.parseTitleAction(item.getName(), "");
		if (sp != null) {
			vh.mTvTextName.setText(sp);
		} else {
			vh.mTvTextName.setText("");
		}
		// Each bind resets the tag, so a recycled row never keeps the item from its old position.
		vh.mTvTextName.setTag(item);
		String content = item.getChief();
		// A chief "X" becomes the fixed label followed by "X". A null or empty chief becomes "",
		// which the next check turns into a hidden line.
		content = StringUtils.isNotEmpty(content) ? "项目总监：" + content : "";
		if (StringUtils.isNotEmpty(content)) {
			vh.mTvTextContent.setVisibility(View.VISIBLE);
			vh.mTvTextContent.setText(content);
		} else {
			vh.mTvTextContent.setVisibility(View.GONE);
		}
			
		// This adapter never fills the remark view, so the view is hidden on every bind.
		vh.mTvTextRemark.setVisibility(View.GONE);
	}

	private static class ViewHolder extends RecycleBaseAdapter.ViewHolder {
		public TextView mTvTextName;
		public TextView mTvTextContent;
		public TextView mTvTextRemark;

		public ViewHolder(int viewType, View view) {
			super(viewType, view);
			mTvTextName = (TextView) view
					.findViewById(R.id.text_listitem_name);
			mTvTextContent = (TextView) view
					.findViewById(R.id.text_listitem_content);
			mTvTextRemark = (TextView) view
					.findViewById(R.id.text_listitem_remark);
		}
	}
}
