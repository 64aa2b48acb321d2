/*
 * A single callback, onFindPhone, that implementers run for a find-phone event.
 */
package com.cyviro.traderunion.itf;

public interface MyFindPhontListener {
	
	public void onFindPhone();

}
