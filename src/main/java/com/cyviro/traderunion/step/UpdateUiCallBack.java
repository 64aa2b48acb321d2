/*
 * Callback through which a new step count is pushed to the user interface.
 */
package com.cyviro.traderunion.step;

public interface UpdateUiCallBack {
	public void updateUi(int stepCount);
}
