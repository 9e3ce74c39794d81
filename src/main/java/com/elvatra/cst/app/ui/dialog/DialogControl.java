/*
 * Declares overloads that show and return a WaitDialog, plus one call that hides it.
 */
package com.elvatra.cst.app.ui.dialog;

/**
 * Dialog控制器
 * 
 */
public interface DialogControl {

	public WaitDialog showWaitDialog();

	public WaitDialog showWaitDialog(int resid);

	public WaitDialog showWaitDialog(String text);

	public void hideWaitDialog();

}
