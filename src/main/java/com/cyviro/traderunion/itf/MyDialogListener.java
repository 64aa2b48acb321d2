/*
 * Confirm and exit callbacks for a dialog that returns no input.
 */
package com.cyviro.traderunion.itf;

public interface MyDialogListener {
	public void onSure();
	public void onExit();

}
