/*
 * Binds client rows into the shared comment-cell layout. The title line is built by
 * UIHelper.parseTitleAction from the client name and type name. The short-name line shows only
 * when it is non-empty, and the remark line is always hidden. Text views are looked up once per
 * created row in the holder.
 */
package com.elvatra.cst.app.activity.client.adapter;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.view.ClientView;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

/**
 * 客户列表适配器: the client's name with its type, then its short name.
 */
public class ClientAdapter extends RecycleBaseAdapter<ClientView> {

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the XML root are not applied.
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
        ClientView item = _data.get(position);
        SpannableString sp = UIHelper.parseTitleAction(item.getName(), item.getTypeName());
        if (sp != null) {
            vh.mTvTextName.setText(sp);
        }
        // The client is stored as the name view's tag, so a handler on that view can reach the
        // row's data.
        vh.mTvTextName.setTag(item);

        if (StringUtils.isNotEmpty(item.getSubName())) {
            vh.mTvTextContent.setVisibility(View.VISIBLE);
            vh.mTvTextContent.setText(item.getSubName());
        } else {
            // GONE shrinks the row when there is no short name. It is set on every bind because
            // holders are reused.
            vh.mTvTextContent.setVisibility(View.GONE);
        }
        // Clients never use the remark line, and it is hidden on every bind.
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
