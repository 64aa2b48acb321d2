/*
 * A callback for a toggle change that passes the state, a string, a TextView and a position.
 */
package com.cyviro.traderunion.itf;

import android.widget.TextView;

public interface OnMyCheckedChange {
	public void doMyCheckedChange(boolean ischeck,String alerm_open_close,TextView txtView,int position);

}
