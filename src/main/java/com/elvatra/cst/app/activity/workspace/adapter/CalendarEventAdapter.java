/*
 * Supplies one list row per CalendarEvent, showing its name and remark from the v2_list_cell_text
 * layout, and reuses recycled rows through a ViewHolder stored as the row's tag. The name TextView
 * also carries the event itself as its tag, so a click listener can get the event back from the
 * row view.
 */
package com.elvatra.cst.app.activity.workspace.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.ListBaseAdapter;
import com.elvatra.cst.app.model.entity.CalendarEvent;
import com.elvatra.cst.app.utils.StringUtils;

public class CalendarEventAdapter extends ListBaseAdapter<CalendarEvent> {

    /**
     * getRealView:(获取视图)
     *
     * @see com.elvatra.cst.app.base.ListBaseAdapter#getRealView(int, android.view.View, android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a tag has no holder to reuse, so it is handled the same as a
        // missing view and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.v2_list_cell_text, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bindView
        CalendarEvent item = _data.get(position);
        holder.mTvTextName.setText(item.getName());
        // The click handler reads this tag to find the event for a tapped row, so it must be set
        // on every bind.
        holder.mTvTextName.setTag(item);
        // The remark is cleared when it is empty because a recycled row would otherwise still show
        // the previous event's remark.
        if (StringUtils.isNotEmpty(item.getRemark())) {
            holder.mTvTextRemark.setText(item.getRemark());
        } else {
            holder.mTvTextRemark.setText("");
        }
        return convertView;
    }

    /**
     * ViewHolder:(列表项视图的控件引用)
     *
     */
    private static class ViewHolder {
        /**
         * Looked up together with the text views, but getRealView never binds it.
         */
        public ImageView mIvTextImage;
        public TextView mTvTextName;
        public TextView mTvTextRemark;

        public ViewHolder(View view) {
            mIvTextImage = (ImageView)view.findViewById(R.id.text_listitem_image);
            mTvTextName = (TextView)view.findViewById(R.id.text_listitem_name);
            mTvTextRemark = (TextView)view.findViewById(R.id.text_listitem_remark);
        }
    }
}
