package com.elvatra.cst.app.ui.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a header above the first item of each group (items with the same header id), and keeps the
 * header of the topmost group pinned at the top until the next group's header pushes it out.
 */
public class StickyHeadersItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeadersAdapter mHeadersAdapter;
    private final DrawOrder mDrawOrder;
    /** Measured and bound header views by header id. */
    private final LongSparseArray<View> mHeaders = new LongSparseArray<View>();
    /** Where each header was drawn last, for header clicks. */
    private final LongSparseArray<Rect> mDrawnHeaders = new LongSparseArray<Rect>();

    public StickyHeadersItemDecoration(StickyHeadersAdapter headersAdapter, DrawOrder drawOrder) {
        mHeadersAdapter = headersAdapter;
        mDrawOrder = drawOrder;
    }

    /**
     * Drops the built headers, so they are made again from the changed data.
     */
    public void clearHeaders() {
        mHeaders.clear();
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long headerId = mHeadersAdapter.getHeaderId(position);
        View header = mHeaders.get(headerId);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // Made again when the list's width has changed since (or was not known yet).
        if (header == null || header.getWidth() != width) {
            RecyclerView.ViewHolder holder = mHeadersAdapter.onCreateViewHolder(parent);
            mHeadersAdapter.onBindViewHolder(holder, position);
            header = holder.itemView;
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaders.put(headerId, header);
        }
        return header;
    }

    private boolean isFirstInGroup(int position) {
        return position == 0
                || mHeadersAdapter.getHeaderId(position) != mHeadersAdapter.getHeaderId(position - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.set(0, getHeader(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDrawOrder == DrawOrder.UnderItems) {
            drawHeaders(c, parent);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDrawOrder == DrawOrder.OverItems) {
            drawHeaders(c, parent);
        }
    }

    private void drawHeaders(Canvas c, RecyclerView parent) {
        mDrawnHeaders.clear();
        int left = parent.getPaddingLeft();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || (i > 0 && !isFirstInGroup(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            int height = header.getHeight();
            int top = (int) (child.getTop() + child.getTranslationY()) - height;
            if (i == 0) {
                // The topmost group's header stays pinned, pushed up by the next group's header.
                top = Math.max(parent.getPaddingTop(), top);
                for (int j = 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && isFirstInGroup(nextPosition)) {
                        int nextTop = (int) (next.getTop() + next.getTranslationY())
                                - getHeader(parent, nextPosition).getHeight();
                        top = Math.min(top, nextTop - height);
                        break;
                    }
                }
            }
            c.save();
            c.translate(left, top);
            header.draw(c);
            c.restore();
            mDrawnHeaders.put(mHeadersAdapter.getHeaderId(position),
                    new Rect(left, top, left + header.getWidth(), top + height));
        }
    }

    /**
     * The id of the header drawn at the point, or -1 when no header is there. The pinned header is
     * drawn last over any other, so it is looked up last-first.
     */
    long findHeaderIdUnder(int x, int y) {
        for (int i = mDrawnHeaders.size() - 1; i >= 0; i--) {
            if (mDrawnHeaders.valueAt(i).contains(x, y)) {
                return mDrawnHeaders.keyAt(i);
            }
        }
        return -1;
    }

    View getHeaderView(long headerId) {
        return mHeaders.get(headerId);
    }
}
