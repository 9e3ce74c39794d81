/*
 * Binds ProbackView records to rows of the shared common-comment cell layout. Each row's title is
 * the feedback date and name, its content line shows the category and creator, and its remark view
 * is hidden.
 */
package com.elvatra.cst.app.activity.proback.adapter;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.view.ProbackView;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

public class ProbackAdapter extends RecycleBaseAdapter<ProbackView> {

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // The cell is inflated with no parent, so its root's layout attributes are not turned into
        // layout parameters here.
        return getLayoutInflater(parent.getContext()).inflate(R.layout.v2_list_cell_common_comment, null);
    }

    @Override
    protected RecycleBaseAdapter.ViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new ViewHolder(viewType, view);
    }

    @Override
    protected void onBindItemViewHolder(RecycleBaseAdapter.ViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
        ViewHolder vh = (ViewHolder) holder;

        ProbackView item = _data.get(position);

        String nameStr = item.getBackDate() + "  " + item.getName();
        // The title text and the regular flag go through UIHelper.parseTitleAction, and the text
        // is set only when it returns a non-null span.
        SpannableString sp = UIHelper.parseTitleAction(nameStr, item.getRegular());
        if (sp != null) {
            vh.mTvTextName.setText(sp);
        }
        // The record is kept as the name view's tag, so code holding only the view can reach the
        // row's data.
        vh.mTvTextName.setTag(item);

        String contentStr = "反馈类别：" + item.getCategoryName() + "  ";
        contentStr += "  反馈人：" + item.getCreaterName();
        if (StringUtils.isNotEmpty(contentStr)) {
            vh.mTvTextContent.setVisibility(View.VISIBLE);
            vh.mTvTextContent.setText(contentStr);
        } else {
            vh.mTvTextContent.setVisibility(View.GONE);
        }

        vh.mTvTextRemark.setVisibility(View.GONE);
    }

    /**
     * Caches the cell's three text views so that binding does not search the layout again.
     */
    private static class ViewHolder extends RecycleBaseAdapter.ViewHolder {
        public TextView mTvTextName, mTvTextContent, mTvTextRemark;

        public ViewHolder(int viewType, View view) {
            super(viewType, view);
            mTvTextName = (TextView) view.findViewById(R.id.text_listitem_name);
            mTvTextContent = (TextView) view.findViewById(R.id.text_listitem_content);
            mTvTextRemark = (TextView) view.findViewById(R.id.text_listitem_remark);
        }
    }
}
