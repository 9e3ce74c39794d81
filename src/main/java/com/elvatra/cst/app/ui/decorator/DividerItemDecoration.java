package com.elvatra.cst.app.ui.decorator;

import android.content.Context;

/**
 * A list divider between RecyclerView rows, drawn with the theme's listDivider. The orientation is
 * that of the list: 0 horizontal, 1 vertical.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
