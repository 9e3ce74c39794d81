/*
 * Maps each position of a user list to a one-letter header id and binds that letter into an
 * inflated header view. getHeaderId and onBindViewHolder both go through getHead, so the id and
 * the shown letter agree, and neighbouring users with the same letter share one id and so one
 * header. The list is held as given, so it must stay in step with the list adapter's data.
 */
package com.elvatra.cst.app.ui.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.model.entity.view.UserView;
import com.elvatra.cst.app.utils.StringUtils;

import java.util.List;

/**
 * Letter headers for a user list: each user falls under the first letter of its pinyin head, and
 * anything that is not a letter A-Z under "#", the index bar's first section.
 */
public class BigramHeaderAdapter implements StickyHeadersAdapter<BigramHeaderAdapter.ViewHolder> {

    private final List<UserView> items;

    public BigramHeaderAdapter(List<UserView> items) {
        this.items = items;
    }

    /**
     * "zhang" gives 'Z', null or blank gives '#', and "3d" gives '3', which the range check turns
     * into '#'.
     */
    private char getHead(int position) {
        String pinYinHead = items.get(position).getPinYinHead();
        char head = StringUtils.isNotEmpty(pinYinHead)
                ? Character.toUpperCase(pinYinHead.charAt(0)) : '#';
        return head >= 'A' && head <= 'Z' ? head : '#';
    }

    @Override
    public long getHeaderId(int position) {
        // The char widens to its code, so every 'A' user gets id 65.
        return getHead(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v3_list_header_letter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTvLetter.setText(String.valueOf(getHead(position)));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvLetter;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvLetter = (TextView) itemView.findViewById(R.id.header_letter);
        }
    }
}
