/*
 * Builds one tab view per page of a ViewPager inside a horizontally scrolling strip and keeps the
 * two in step both ways. Tapping a tab selects its page, and the pager's scroll callbacks move the
 * strip's indicator, recolour the titles and scroll the strip to centre the current tab.
 * setViewPager must be called after the pager has its adapter, and it clears the old tabs first.
 * TabStrip keeps the last reported position and fraction and draws from them.
 */
package com.elvatra.cst.app.ui.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.cst.app.R;

/**
 * One tab per page of a ViewPager, titled by the adapter's page titles, with a line under the
 * current tab that follows the pager's scrolling. The unread-count badges of the first three tabs
 * are open as tvUnreadCount1..3 (null when there are fewer tabs).
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Set by setViewPager from the first three tabs; they stay null until it is called.
     */
    public TextView tvUnreadCount1;
    public TextView tvUnreadCount2;
    public TextView tvUnreadCount3;

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the view's width when the tabs alone would be narrower.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mTabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TextView[] unread = new TextView[3];
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = inflater.inflate(R.layout.v2_sliding_tab_item, mTabStrip, false);
            ((TextView) tab.findViewById(R.id.sliding_tab_title)).setText(adapter.getPageTitle(i));
            if (i < unread.length) {
                unread[i] = (TextView) tab.findViewById(R.id.sliding_tab_unread);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the strip's width.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 1f));
        }
        tvUnreadCount1 = unread[0];
        tvUnreadCount2 = unread[1];
        tvUnreadCount3 = unread[2];
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging or settling, position is the page left of the scroll and
                // positionOffset the fraction towards the next one, so the indicator slides
                // between tabs.
                mTabStrip.moveTo(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Snaps to the chosen page with no fraction left over.
                mTabStrip.moveTo(position, 0f);
            }
        });
        mTabStrip.moveTo(viewPager.getCurrentItem(), 0f);
    }

    /**
     * Holds the tabs and draws the indicator under the page shown, between two tabs while the pager
     * scrolls.
     */
    private class TabStrip extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint();
        private final int mIndicatorHeight;
        private final int mTextColor;
        private final int mSelectedTextColor;
        private int mPosition;
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the indicator would never be
            // drawn.
            setWillNotDraw(false);
            mIndicatorPaint.setColor(getResources().getColor(R.color.ui_tab_indicator));
            mIndicatorHeight = getResources().getDimensionPixelSize(R.dimen.ui_tab_indicator_height);
            mTextColor = getResources().getColor(R.color.ui_tab_text);
            mSelectedTextColor = getResources().getColor(R.color.ui_tab_text_selected);
        }

        void moveTo(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            // The title colour switches at the halfway point: at position 1 with offset 0.6, tab 2
            // is highlighted.
            int selected = offset > 0.5f ? position + 1 : position;
            for (int i = 0; i < getChildCount(); i++) {
                ((TextView) getChildAt(i).findViewById(R.id.sliding_tab_title))
                        .setTextColor(i == selected ? mSelectedTextColor : mTextColor);
            }
            View tab = getChildAt(position);
            if (tab != null) {
                // Centres the current tab, shifted by the fraction: left 200, width 100 and offset
                // 0.5 in a 400-wide view give scrollX 200 + 50 - 150 = 100. HorizontalScrollView
                // clamps the value to its scroll range.
                SlidingTabLayout.this.scrollTo(tab.getLeft() + (int) (offset * tab.getWidth())
                        - (SlidingTabLayout.this.getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(mPosition);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(mPosition + 1);
            // Moves both edges by the fraction towards the next tab's edges: offset 0.25 from
            // 0..100 towards 100..200 gives 25..125. The last tab has no next one, so its
            // indicator stays put.
            if (mOffset > 0f && next != null) {
                left += mOffset * (next.getLeft() - left);
                right += mOffset * (next.getRight() - right);
            }
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
        }
    }
}
