/*
 * Keeps items in _data and a load state in mState, and adds one footer position while hasFooter
 * holds. getItemViewType maps position _data.size() to TYPE_FOOTER. For that type
 * onCreateViewHolder inflates the footer and onBindViewHolder draws it from mState; every other
 * position goes to the subclass through onCreateItemView, onCreateItemViewHolder and
 * onBindItemViewHolder. Every data or state change calls notifyDataSetChanged, so the whole list
 * rebinds.
 */
package com.elvatra.cst.app.base.v2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvatra.cst.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. While the list holds items and the load state is not
 * STATE_HIDE, a footer row after the last item shows that state (loading more, all loaded, failed).
 */
public abstract class RecycleBaseAdapter<T> extends RecyclerView.Adapter<RecycleBaseAdapter.ViewHolder> {

    public static final int STATE_HIDE = 0;
    public static final int STATE_LOAD_MORE = 1;
    public static final int STATE_NO_MORE = 2;
    /**
     * Any state other than STATE_LOAD_MORE and STATE_NO_MORE, including STATE_NETWORK_ERROR, shows
     * the error text in the footer.
     */
    public static final int STATE_NETWORK_ERROR = 5;

    /**
     * Negative so it cannot clash with the 0 that getItemViewType returns for every item.
     */
    private static final int TYPE_FOOTER = -1;

    protected ArrayList<T> _data = new ArrayList<T>();

    /**
     * Starts hidden, so no footer appears until setState sets another state.
     */
    private int mState = STATE_HIDE;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view);
    }

    /**
     * The view type is also known to RecyclerView, which hands it back by getItemViewType().
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(int viewType, View view) {
            super(view);
        }
    }

    private static class FooterViewHolder extends ViewHolder {
        ProgressBar mProgress;
        TextView mTvText;

        FooterViewHolder(View view) {
            super(TYPE_FOOTER, view);
            mProgress = (ProgressBar) view.findViewById(R.id.footer_progress);
            mTvText = (TextView) view.findViewById(R.id.footer_text);
        }
    }

    protected LayoutInflater getLayoutInflater(Context context) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
        return mInflater;
    }

    protected abstract View onCreateItemView(ViewGroup parent, int viewType);

    protected abstract ViewHolder onCreateItemViewHolder(View view, int viewType);

    /**
     * Binds the item click listeners; subclasses call this first and then fill the row.
     */
    protected void onBindItemViewHolder(ViewHolder holder, int position) {
        // Listeners are read at bind time, so one set later applies only to rows bound afterwards.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemLongClickListener.onItemLongClick(v);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent and false, so the footer gets the RecyclerView's layout params
        // without being attached; RecyclerView attaches it itself.
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(getLayoutInflater(parent.getContext())
                    .inflate(R.layout.v2_list_cell_footer, parent, false));
        }
        return onCreateItemViewHolder(onCreateItemView(parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // The spinner shows only while loading more. With STATE_NO_MORE, for example, the
            // spinner is gone and the text reads the no-more string.
            footer.mProgress.setVisibility(mState == STATE_LOAD_MORE ? View.VISIBLE : View.GONE);
            switch (mState) {
                case STATE_LOAD_MORE:
                    footer.mTvText.setText(R.string.ui_footer_loading);
                    break;
                case STATE_NO_MORE:
                    footer.mTvText.setText(R.string.ui_footer_no_more);
                    break;
                default:
                    footer.mTvText.setText(R.string.ui_footer_error);
                    break;
            }
        } else {
            // Item rows bind through onBindItemViewHolder, which subclasses extend to fill the
            // row.
            onBindItemViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items and the footer shown, positions 0 to 2 are items and 3 is the footer.
        // Without the footer, position 3 is never requested.
        return position == _data.size() ? TYPE_FOOTER : 0;
    }

    /**
     * Positions serve as ids, so adapters that ask for stable ids get distinct ones.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Example: 3 items in STATE_LOAD_MORE give 4. With 0 items or with STATE_HIDE the footer
        // is left out.
        return _data.size() + (hasFooter() ? 1 : 0);
    }

    private boolean hasFooter() {
        // An empty list never shows the footer, so the state is visible only once at least one
        // item is loaded.
        return mState != STATE_HIDE && _data.size() > 0;
    }

    public int getDataSize() {
        return _data.size();
    }

    /**
     * Null for a position outside the data, such as RecyclerView.NO_POSITION or the footer.
     */
    public T getItem(int position) {
        return position >= 0 && position < _data.size() ? _data.get(position) : null;
    }

    public ArrayList<T> getData() {
        // Returns the live list, not a copy, so changes made through it need a notify call by the
        // caller.
        return _data;
    }

    public void setData(ArrayList<T> data) {
        // The caller's list becomes the backing list itself, and it must not be null because
        // getItemCount calls size on it.
        _data = data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        _data.addAll(data);
        notifyDataSetChanged();
    }

    public void addItem(T obj) {
        _data.add(obj);
        notifyDataSetChanged();
    }

    public void addItem(int pos, T obj) {
        _data.add(pos, obj);
        notifyDataSetChanged();
    }

    public void removeItem(T obj) {
        // Removes the first element equal to obj. If obj is absent the list is unchanged, but the
        // adapter still notifies.
        _data.remove(obj);
        notifyDataSetChanged();
    }

    public void clear() {
        _data.clear();
        notifyDataSetChanged();
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        // The whole list is notified because the change can add or remove the footer, which
        // changes the item count by one.
        mState = state;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }
}
