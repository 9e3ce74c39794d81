package com.elvatra.cst.app.activity.comment.adapter;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.view.CommentView;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

public class CommentAdapter extends RecycleBaseAdapter<CommentView> {

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(parent.getContext()).inflate(
                R.layout.v2_list_cell_common_comment, null);
    }

    @Override
    protected RecycleBaseAdapter.ViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new ViewHolder(viewType, view);
    }

    @Override
    protected void onBindItemViewHolder(RecycleBaseAdapter.ViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
        final ViewHolder vh = (ViewHolder) holder;

        final CommentView item = _data.get(position);

        String name = item.getSubject();
        SpannableString sp = UIHelper.parseTitleAction(name, item.getCreaterName());
        if (sp != null) {
            vh.mTvTextName.setText(sp);
        }
        vh.mTvTextName.setTag(item);

        String content = item.getText() + "  [" + item.getCreateDate() + "]";
        if (StringUtils.isNotEmpty(content)) {
            vh.mTvTextContent.setVisibility(View.VISIBLE);
            vh.mTvTextContent.setText(content);
        } else {
            vh.mTvTextContent.setVisibility(View.GONE);
        }

        vh.mTvTextRemark.setVisibility(View.GONE);
    }

    private static class ViewHolder extends RecycleBaseAdapter.ViewHolder {

        public TextView mTvTextName;
        public TextView mTvTextContent;
        public TextView mTvTextRemark;


        public ViewHolder(int viewType, View view) {
            super(viewType, view);
            mTvTextName = (TextView) view.findViewById(R.id.text_listitem_name);
            mTvTextContent = (TextView) view.findViewById(R.id.text_listitem_content);
            mTvTextRemark = (TextView) view.findViewById(R.id.text_listitem_remark);
        }
    }
}
