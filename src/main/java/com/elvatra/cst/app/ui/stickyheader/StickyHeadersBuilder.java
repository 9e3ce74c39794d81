/*
 * Wires a sticky-header decoration to a list. build() creates the decoration and subscribes it to
 * the list adapter's changes. When a click listener was set, it also adds a touch listener that
 * turns taps on drawn headers into header clicks. setAdapter and setStickyHeadersAdapter must be
 * called before build(); setRecyclerView is needed only together with setOnHeaderClickListener.
 * Each build() call registers a new observer and, with a listener, a new touch listener.
 */
package com.elvatra.cst.app.ui.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Builds a StickyHeadersItemDecoration for a RecyclerView and its adapter: the headers are made
 * again when the adapter's data change, and taps on a header go to the header click listener.
 */
public class StickyHeadersBuilder {

    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private StickyHeadersAdapter mStickyHeadersAdapter;
    private OnHeaderClickListener mOnHeaderClickListener;

    public StickyHeadersBuilder setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        return this;
    }

    public StickyHeadersBuilder setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        return this;
    }

    public StickyHeadersBuilder setStickyHeadersAdapter(StickyHeadersAdapter stickyHeadersAdapter) {
        mStickyHeadersAdapter = stickyHeadersAdapter;
        return this;
    }

    public StickyHeadersBuilder setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
        return this;
    }

    public StickyHeadersItemDecoration build() {
        // Drawn in onDrawOver, so the headers lie on top of the item views.
        final StickyHeadersItemDecoration decoration = new StickyHeadersItemDecoration(
                mStickyHeadersAdapter, DrawOrder.OverItems);

        // Every kind of change drops the cached header views, so the next layout or draw binds
        // them again from the current data instead of showing stale letters.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.clearHeaders();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                decoration.clearHeaders();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                decoration.clearHeaders();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                decoration.clearHeaders();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                decoration.clearHeaders();
            }
        });

        if (mOnHeaderClickListener != null) {
            final OnHeaderClickListener listener = mOnHeaderClickListener;
            final GestureDetector detector = new GestureDetector(mRecyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            // Only a tap's finger lift reports handled, so drags and flings are
                            // not taken as header clicks.
                            return true;
                        }
                    });
            mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    if (detector.onTouchEvent(e)) {
                        // Hit-testing uses the rectangles from the last draw; -1 means no header
                        // was drawn under the point.
                        long headerId = decoration.findHeaderIdUnder((int) e.getX(), (int) e.getY());
                        if (headerId != -1) {
                            listener.onHeaderClick(decoration.getHeaderView(headerId), headerId);
                            // Returning true intercepts the gesture, so the row under the header
                            // does not also get the tap.
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        return decoration;
    }
}
