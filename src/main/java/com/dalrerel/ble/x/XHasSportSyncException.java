/*
 * Checked exception that only passes its message to Exception.
 */
package com.dalrerel.ble.x;

/**
 * 有空校数据，不能直接写命令
 */

public class XHasSportSyncException extends Exception {
	public XHasSportSyncException(String message) {
		super(message);
	}
}
