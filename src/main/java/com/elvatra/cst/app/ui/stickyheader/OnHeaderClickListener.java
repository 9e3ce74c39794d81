package com.elvatra.cst.app.ui.stickyheader;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when a header view is clicked.
 */
public interface OnHeaderClickListener {

	/**
	 * Called when a header view is clicked.
	 *
	 * @param header   the header view that was clicked.
	 * @param headerId the header ID represented by the clicked header view.
	 */
	void onHeaderClick(View header, long headerId);

}
