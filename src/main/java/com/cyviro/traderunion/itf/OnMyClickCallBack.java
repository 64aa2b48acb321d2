/*
 * An item-click callback that takes any number of strings as varargs.
 */
package com.cyviro.traderunion.itf;

public interface OnMyClickCallBack {
	public void onItemClick(String... strings);

}
