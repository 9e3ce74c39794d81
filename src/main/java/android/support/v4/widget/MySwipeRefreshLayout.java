package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh layout of the list pages: the support library's SwipeRefreshLayout, with
 * its refresh listener named under this class.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
