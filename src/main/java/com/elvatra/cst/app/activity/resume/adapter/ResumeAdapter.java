/*
 * Binds Resume entries into rows of a shared comment-style cell. onCreateItemView inflates the
 * cell, and onCreateItemViewHolder wraps it in ViewHolder, which caches its three TextViews.
 * onBindItemViewHolder then fills them. The title combines the bizer name with a bracketed event
 * date. The content row appears only when the text object is non-empty, and the remark row is
 * always hidden.
 */
package com.elvatra.cst.app.activity.resume.adapter;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.Resume;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

public class ResumeAdapter extends RecycleBaseAdapter<Resume> {

    /**
     * Looks up the three text views once per created row so binding needs no repeated findViewById
     * calls.
     */
    private static class ViewHolder extends RecycleBaseAdapter.ViewHolder {
        /**
         * 标题
         */
        public TextView mTvTextName;

        /**
         * 字符串描述
         */
        public TextView mTvTextContent;

        /**
         * 备注
         */
        public TextView mTvTextRemark;

        public ViewHolder(int type, View itemView) {
            super(type, itemView);
            this.mTvTextName = (TextView) itemView.findViewById(R.id.text_listitem_name);
            this.mTvTextContent = (TextView) itemView.findViewById(R.id.text_listitem_content);
            this.mTvTextRemark = (TextView) itemView.findViewById(R.id.text_listitem_remark);
        }
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = getLayoutInflater(parent.getContext());
        return mInflater.inflate(R.layout.v2_list_cell_common_comment, null);
    }

    @Override
    protected RecycleBaseAdapter.ViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new ViewHolder(viewType, view);
    }

    @Override
    protected void onBindItemViewHolder(RecycleBaseAdapter.ViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);

        ViewHolder vh = (ViewHolder) holder;
        Resume item = this._data.get(position);

        // 标题
        String strTitleName = item.getBizerName();

        // The event date is wrapped as a prefix. For example, an event date value D gives "[D] "
        // ahead of the bizer name.
        SpannableString sp = UIHelper.parseTitleAction(strTitleName, "[" + item.getEventDate() + "] ");
        // When parseTitleAction returns null the text is left unchanged, so a reused row keeps
        // whatever title it showed before.
        if (sp != null) {
            vh.mTvTextName.setText(sp);
        }
        // The whole Resume is stored as the title view's tag for code that later reads it from the
        // view.
        vh.mTvTextName.setTag(item);

        // 具体内容
        String strContent = item.getTextObject();
        // Visibility is set in both branches because rows are reused; otherwise a hidden content
        // row would stay hidden for a later item that has content.
        if (StringUtils.isNotEmpty(strContent)) {
            vh.mTvTextContent.setVisibility(View.VISIBLE);
            vh.mTvTextContent.setText(strContent);
        } else {
            vh.mTvTextContent.setVisibility(View.GONE);
        }

        // 备注
        vh.mTvTextRemark.setVisibility(View.GONE);
    }
}
