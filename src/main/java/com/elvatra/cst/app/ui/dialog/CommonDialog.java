/*
 * Builds a dialog from one inflated layout and reveals its title, message, content area and
 * buttons only as each one is set. Every constructor runs init, which inflates the layout and
 * caches the views, so all setters work right after construction. Content is either any view or a
 * plain list of strings, and button clicks pass the DialogInterface button constant to the
 * listener.
 */
package com.elvatra.cst.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatra.cst.app.R;

/**
 * Dialog with an optional title, message, content view and a negative/positive button pair. A
 * button set with a null listener just closes the dialog; a listener is left to dismiss it.
 */
public class CommonDialog extends Dialog {

	private TextView mTvTitle;
	private TextView mTvMessage;
	private FrameLayout mFlContent;
	private View mButtonBar;
	private Button mBtnNegative;
	private Button mBtnPositive;

	public CommonDialog(Context context) {
		// A theme of 0 makes Dialog fall back to the context's default dialog theme.
		this(context, 0);
	}

	public CommonDialog(Context context, int defStyle) {
		super(context, defStyle);
		init();
	}

	protected CommonDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	private void init() {
		// Must run before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getLayoutInflater().inflate(R.layout.v2_dialog_common, null);
		mTvTitle = (TextView) view.findViewById(R.id.dialog_title);
		mTvMessage = (TextView) view.findViewById(R.id.dialog_message);
		mFlContent = (FrameLayout) view.findViewById(R.id.dialog_content);
		mButtonBar = view.findViewById(R.id.dialog_button_bar);
		mBtnNegative = (Button) view.findViewById(R.id.dialog_negative);
		mBtnPositive = (Button) view.findViewById(R.id.dialog_positive);
		setContentView(view);
	}

	/**
	 * Fills the layout's own title view instead of the window title, which FEATURE_NO_TITLE
	 * removes.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTvTitle.setText(title);
		mTvTitle.setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		mTvMessage.setText(message);
		mTvMessage.setVisibility(View.VISIBLE);
	}

	public void setContent(View view) {
		setContent(view, getContext().getResources().getDimensionPixelSize(
				R.dimen.ui_dialog_content_padding));
	}

	/**
	 * Replaces the content area with the view, padded by the given pixels on every side.
	 */
	public void setContent(View view, int padding) {
		// Removing earlier views first keeps a single child in the content area, so calling this
		// again replaces the content rather than stacking it.
		mFlContent.removeAllViews();
		mFlContent.setPadding(padding, padding, padding, padding);
		mFlContent.addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mFlContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the items as a plain list without check marks; a tap goes to the listener.
	 */
	public void setItemsWithoutChk(String[] items,
			AdapterView.OnItemClickListener listener) {
		ListView listView = new ListView(getContext());
		listView.setAdapter(new ArrayAdapter<String>(getContext(),
				R.layout.v2_list_cell_dialog_item, items));
		listView.setOnItemClickListener(listener);
		// Zero padding lets the list rows reach the dialog edges.
		setContent(listView, 0);
	}

	public void setNegativeButton(int text, DialogInterface.OnClickListener listener) {
		setButton(mBtnNegative, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	public void setPositiveButton(int text, DialogInterface.OnClickListener listener) {
		setButton(mBtnPositive, text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	private void setButton(Button button, int text,
			final DialogInterface.OnClickListener listener, final int which) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// The shared bar is shown as soon as either button is set; the other button keeps whatever
		// visibility the layout gives it.
		mButtonBar.setVisibility(View.VISIBLE);
		// Each call installs a new click handler, so setting a button again replaces both its text
		// and its listener.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(CommonDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
	}
}
