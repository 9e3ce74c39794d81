package com.elvatra.cst.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

/**
 * The RecyclerView of the list pages. It reports its scrolling to ObservableScrollViewCallbacks
 * set by setScrollViewCallbacks.
 */
public class FixedRecyclerView extends ObservableRecyclerView {

    public FixedRecyclerView(Context context) {
        super(context);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
