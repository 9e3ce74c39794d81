/*
 * Binds contact rows in a recycler list: each row reuses a three-line list-cell layout but shows
 * only the name line, built from the contact's name, duty and mobile number. The bound LinkmanView
 * is attached to the name view as its tag.
 */
package com.elvatra.cst.app.activity.linkman.adapter;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.view.LinkmanView;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

/**
 * 联系人列表适配器
 *
 *
 */
public class LinkmanAdapter extends RecycleBaseAdapter<LinkmanView> {

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(parent.getContext()).inflate(R.layout.v2_list_cell_common_comment, null);
    }

    @Override
    protected RecycleBaseAdapter.ViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new LinkmanAdapter.ViewHolder(viewType, view);
    }

    @Override
    protected void onBindItemViewHolder(RecycleBaseAdapter.ViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);

        final LinkmanAdapter.ViewHolder vh = (LinkmanAdapter.ViewHolder)holder;
        final LinkmanView item = _data.get(position);
        String name = item.getName();
        // A duty is appended after two spaces in brackets, e.g. name "Ann" with duty "Manager"
        // gives "Ann  [Manager]".
        if (StringUtils.isNotEmpty(item.getDuty())) {
            name += "  [" + item.getDuty() + "]";
        }
        // The title is formatted by UIHelper.parseTitleAction together with the mobile number; on
        // a null result the name view keeps whatever text it had.
        SpannableString sp = UIHelper.parseTitleAction(name, item.getMobile());
        if (sp != null) {
            vh.mTvTextName.setText(sp);
        }
        vh.mTvTextName.setTag(item);
        // The content and remark lines are hidden on every bind, so a recycled row never shows
        // them.
        vh.mTvTextContent.setVisibility(View.GONE);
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
