/*
 * Stand-in for the Umeng update SDK's update dialog (not served by any registry): a window-less
 * activity that shows the found version and its notes in a plain dialog and closes with it.
 */
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elvatra.cst.app.R;

public class UpdateDialogActivity extends Activity {

	static final String EXTRA_RESPONSE = "update_response";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UpdateResponse response = (UpdateResponse) getIntent().getSerializableExtra(EXTRA_RESPONSE);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.umeng_update_title, response.version))
				.setMessage(response.updateLog)
				.setPositiveButton(R.string.umeng_update_ok, null)
				.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
	}
}
