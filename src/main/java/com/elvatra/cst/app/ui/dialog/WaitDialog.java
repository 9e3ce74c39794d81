package com.elvatra.cst.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.elvatra.cst.app.R;

/**
 * Spinner with a message, shown while a request runs. Without a message it shows the default
 * "please wait" text.
 */
public class WaitDialog extends Dialog {

	private TextView mTvMessage;

	public WaitDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v2_dialog_wait);
		mTvMessage = (TextView) findViewById(R.id.wait_message);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(int resId) {
		mTvMessage.setText(resId);
	}

	public void setMessage(String message) {
		mTvMessage.setText(message);
	}
}
