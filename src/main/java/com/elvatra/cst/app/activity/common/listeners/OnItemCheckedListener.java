/*
 * Single callback carrying an item's position and its new checked state.
 */
package com.elvatra.cst.app.activity.common.listeners;

public interface OnItemCheckedListener {
	void onItemChecked(int position, boolean isChecked);
}
