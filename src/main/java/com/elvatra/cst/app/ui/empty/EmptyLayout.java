/*
 * Switches one inflated layout between an image-and-message state, a progress-and-message state
 * and GONE, according to the int passed to setErrorType. Each constructor path starts it in the
 * loading state. mErrorState, kept by setErrorType, decides both what onClick forwards and what
 * isLoading reports.
 */
package com.elvatra.cst.app.ui.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvatra.cst.app.R;

/**
 * Stands in for a list or page while it has nothing to show: a network error, loading, no data,
 * or hidden. A tap in the error and no-data states goes to the layout click listener (reload).
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;

	private int mErrorState;
	private ImageView mImage;
	private ProgressBar mProgress;
	private TextView mTvMessage;
	private View.OnClickListener mLayoutClickListener;

	public EmptyLayout(Context context) {
		this(context, null);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Opaque, so that the page it stands in for does not show through.
		setBackgroundResource(R.color.ui_empty_bg);
		inflate(context, R.layout.v2_view_empty_layout, this);
		mImage = (ImageView) findViewById(R.id.empty_image);
		mProgress = (ProgressBar) findViewById(R.id.empty_progress);
		mTvMessage = (TextView) findViewById(R.id.empty_message);
		// The layout listens to its own clicks, so onClick can filter them by state before
		// anything reaches the caller's listener.
		setOnClickListener(this);
		setErrorType(NETWORK_LOADING);
	}

	@Override
	public void onClick(View v) {
		if ((mErrorState == NETWORK_ERROR || mErrorState == NODATA)
				&& mLayoutClickListener != null) {
			mLayoutClickListener.onClick(v);
		}
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		mLayoutClickListener = listener;
	}

	public void setErrorType(int type) {
		// The state is stored before the switch, so an unknown value is recorded but leaves every
		// view as it was.
		mErrorState = type;
		switch (type) {
		case NETWORK_ERROR:
			show(R.drawable.ui_empty_error, R.string.ui_empty_error);
			break;
		case NETWORK_LOADING:
			setVisibility(View.VISIBLE);
			mImage.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
			mTvMessage.setText(R.string.ui_empty_loading);
			break;
		case NODATA:
			show(R.drawable.ui_empty_nodata, R.string.ui_empty_nodata);
			break;
		case HIDE_LAYOUT:
			// Hiding changes only this view's visibility; the child views keep their last setup
			// until the next state is set.
			setVisibility(View.GONE);
			break;
		}
	}

	private void show(int image, int message) {
		setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
		mImage.setImageResource(image);
		mImage.setVisibility(View.VISIBLE);
		mTvMessage.setText(message);
	}

	public int getErrorState() {
		return mErrorState;
	}

	public boolean isLoading() {
		return mErrorState == NETWORK_LOADING;
	}

	public String getMessage() {
		return mTvMessage.getText().toString();
	}

	/**
	 * Replaces only the text, not the state; the next setErrorType call writes its own message
	 * over it.
	 */
	public void setErrorMessage(String message) {
		mTvMessage.setText(message);
	}
}
