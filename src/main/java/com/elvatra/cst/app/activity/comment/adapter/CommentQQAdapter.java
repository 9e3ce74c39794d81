package com.elvatra.cst.app.activity.comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.v2.RecycleBaseAdapter;
import com.elvatra.cst.app.model.entity.view.CommentView;
import com.elvatra.cst.app.utils.StringUtils;

public class CommentQQAdapter extends RecycleBaseAdapter<CommentView> {
    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(parent.getContext()).inflate(
                R.layout.chat_lv_item, null);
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

        String creater = item.getCreaterName();
        String createDate = item.getCreateDate();

        vh.time.setText(creater + " " + createDate);

        String createrMobile = item.getMobile();
        String content = null;
        if (StringUtils.isNotEmpty(item.getAtUsersName())) {
            content = item.getAtUsersName() + " " + item.getText();
        } else {
            content = item.getText();
        }

        AppContext appContext = AppContext.instance();
        String loginName = appContext.getLoginName();
        if (StringUtils.isNotEmpty(createrMobile) && createrMobile.equals(loginName)) {
            vh.toContent.setText(content);

            vh.fromContainer.setVisibility(View.GONE);
            vh.toContainer.setVisibility(View.VISIBLE);

            Context context = vh.toImg.getContext();
            if (StringUtils.isNotEmpty(item.getCreaterFace())) {
                Glide.with(context).load(item.getCreaterFace())
                        .placeholder(R.drawable.ic_default_avatar)
                        .centerCrop()
                        .into(vh.toImg);
            } else {
                vh.toImg.setImageResource(R.drawable.ic_default_avatar);
            }

        } else {
            vh.fromContent.setText(content);

            vh.toContainer.setVisibility(View.GONE);
            vh.fromContainer.setVisibility(View.VISIBLE);

            Context context = vh.fromImg.getContext();
            if (StringUtils.isNotEmpty(item.getCreaterFace())) {
                Glide.with(context).load(item.getCreaterFace())
                        .placeholder(R.drawable.ic_default_avatar)
                        .centerCrop()
                        .into(vh.fromImg);
            } else {
                vh.fromImg.setImageResource(R.drawable.ic_default_avatar);
            }

        }
    }

    private static class ViewHolder extends RecycleBaseAdapter.ViewHolder {

        public TextView time;
        public ViewGroup fromContainer;
        public TextView fromContent;
        public ImageView fromImg;
        public ViewGroup toContainer;
        public TextView toContent;
        public ImageView toImg;


        public ViewHolder(int viewType, View view) {
            super(viewType, view);
            fromContainer = (ViewGroup) view.findViewById(R.id.chart_from_container);
            toContainer = (ViewGroup) view.findViewById(R.id.chart_to_container);
            fromContent = (TextView) view.findViewById(R.id.chatfrom_content);
            toContent = (TextView) view.findViewById(R.id.chatto_content);
            time = (TextView) view.findViewById(R.id.chat_time);
            fromImg = (ImageView) view.findViewById(R.id.chatfrom_icon);
            toImg = (ImageView) view.findViewById(R.id.chatto_icon);
        }
    }
}
