/*
 * Two callbacks reporting whether a permission request succeeded or failed.
 */
package com.cyviro.traderunion.itf;

public interface OnPermissionsResultListener {

    public void onResult();
    public void onFail();
}
