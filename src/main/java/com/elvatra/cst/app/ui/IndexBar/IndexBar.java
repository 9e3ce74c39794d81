package com.elvatra.cst.app.ui.IndexBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elvatra.cst.app.R;

/**
 * A column of section labels. Touching or dragging over it reports the section under the finger;
 * lifting the finger reports a null section.
 */
public class IndexBar extends View {

	public interface IIndexBarFilter {
		/**
		 * @param fraction the touch height as a fraction of the bar's height
		 * @param position the index of the section touched
		 * @param section the section's label, null when the touch ends
		 */
		void filterList(float fraction, int position, String section);
	}

	private String[] mSections = new String[0];
	private IIndexBarFilter mIndexBarFilter;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndexBar(Context context) {
		this(context, null);
	}

	public IndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(getResources().getColor(R.color.ui_index_text));
		mPaint.setTextSize(getResources().getDimension(R.dimen.ui_index_text_size));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setSections(String[] sections) {
		mSections = sections;
		invalidate();
	}

	public void setIndexBarFilter(IIndexBarFilter indexBarFilter) {
		mIndexBarFilter = indexBarFilter;
	}

	private float getSectionHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mSections.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSections.length == 0) {
			return;
		}
		float sectionHeight = getSectionHeight();
		float baseline = (sectionHeight - mPaint.ascent() - mPaint.descent()) / 2;
		for (int i = 0; i < mSections.length; i++) {
			canvas.drawText(mSections[i], getWidth() / 2f,
					getPaddingTop() + i * sectionHeight + baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mSections.length == 0) {
			return false;
		}
		float y = event.getY();
		int position = (int) ((y - getPaddingTop()) / getSectionHeight());
		position = Math.max(0, Math.min(mSections.length - 1, position));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			filter(y, position, mSections[position]);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			filter(y, position, null);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void filter(float y, int position, String section) {
		if (mIndexBarFilter != null) {
			mIndexBarFilter.filterList(y / getHeight(), position, section);
		}
	}
}
