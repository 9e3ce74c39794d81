package com.elvatra.cst.app.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.elvatra.cst.app.ui.dialog.DialogControl;
import com.elvatra.cst.app.ui.dialog.WaitDialog;

/**
 * Base of the app's fragments: the click listener of their views, the host's wait dialog and the
 * back key hook.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	/** Unique per fragment instance; sent with forms so the server can tell their requests apart. */
	protected String timestamp = String.valueOf(System.currentTimeMillis());

	/**
	 * Called by the host activity on back. Returns true when the fragment has handled it.
	 */
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	protected WaitDialog showWaitDialog() {
		if (getActivity() instanceof DialogControl) {
			return ((DialogControl) getActivity()).showWaitDialog();
		}
		return null;
	}

	protected WaitDialog showWaitDialog(int resid) {
		if (getActivity() instanceof DialogControl) {
			return ((DialogControl) getActivity()).showWaitDialog(resid);
		}
		return null;
	}

	protected void hideWaitDialog() {
		if (getActivity() instanceof DialogControl) {
			((DialogControl) getActivity()).hideWaitDialog();
		}
	}
}
