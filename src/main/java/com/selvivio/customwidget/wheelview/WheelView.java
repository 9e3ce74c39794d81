package com.selvivio.customwidget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.selvivio.customwidget.R;
import com.selvivio.customwidget.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel showing VISIBLE_ITEMS rows of its adapter with the current item in the
 * middle. Dragging or flinging moves the current item row by row (changing listeners hear each
 * step); when the wheel has come to rest on a row the scrolling listeners hear it.
 */
public class WheelView extends LinearLayout {
    private static final int VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 200;
    private static final int FRAME_DELAY = 16;

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;
    private boolean isCyclic;

    /** Height of one row, taken from the first row measured. */
    private int itemHeight;
    /** How far the rows are drawn below their rest position, within one row either way. */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    private boolean isJustifying;
    private int lastTouchY;
    private int lastScrollY;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    private final Drawable centerDrawable;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (more) {
                postDelayed(this, FRAME_DELAY);
            } else if (!isJustifying) {
                justify();
            } else {
                isJustifying = false;
                scrollingOffset = 0;
                invalidate();
                if (isScrollingPerformed) {
                    isScrollingPerformed = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(WheelView.this);
                    }
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        scroller = new Scroller(context);
        centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * The item changes at once; animated eases the rows in from the side of the old item.
     * An index outside the items wraps on a cyclic wheel and is clamped to the ends otherwise.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = isCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        changeItem(index);
        stopAnimation();
        scrollingOffset = animated ? Integer.signum(index - old) * itemHeight / 2 : 0;
        rebuildItems();
        if (scrollingOffset != 0) {
            justify();
        }
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        rebuildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeItem(int index) {
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Holds the rows from one above the top visible row to one below the bottom one; positions
     * that are no item (past the ends of a non-cyclic wheel) get empty rows.
     */
    private void rebuildItems() {
        removeAllViews();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = isCyclic ? (i % count + count) % count : i;
            addView(viewAdapter.getItem(index < count ? index : -1, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int centerTop = getPaddingTop() + VISIBLE_ITEMS / 2 * itemHeight;
        centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
        centerDrawable.draw(canvas);
        canvas.save();
        canvas.clipRect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
        // The first child is the spare row above the visible ones.
        canvas.translate(0, scrollingOffset - itemHeight);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                lastTouchY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrollingPerformed) {
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                doScroll(y - lastTouchY);
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (isScrollingPerformed) {
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    post(animation);
                } else if (scrollingOffset != 0) {
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the rows by delta pixels; each whole row passed moves the current item by one (down
     * the list when the rows move up). A non-cyclic wheel stops at its ends.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = (pos % count + count) % count;
        } else {
            pos = Math.max(0, Math.min(pos, count - 1));
            steps = currentItem - pos;
        }
        scrollingOffset -= steps * itemHeight;
        if (!isCyclic) {
            // Past an end the rows give no further than one row.
            scrollingOffset = Math.max(-itemHeight, Math.min(scrollingOffset, itemHeight));
        }
        if (pos != currentItem) {
            changeItem(pos);
            rebuildItems();
        }
        invalidate();
    }

    /**
     * Eases the rows onto the nearest item (past the half of a row, onto the next one).
     */
    private void justify() {
        int offset = scrollingOffset;
        int count = getItemsCount();
        int target = 0;
        if (offset > itemHeight / 2 && (isCyclic || currentItem > 0)) {
            target = itemHeight;
        } else if (offset < -itemHeight / 2 && (isCyclic || currentItem < count - 1)) {
            target = -itemHeight;
        }
        isJustifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, target - offset, JUSTIFY_DURATION);
        post(animation);
    }

    private void stopAnimation() {
        removeCallbacks(animation);
        scroller.forceFinished(true);
        isJustifying = false;
    }
}
