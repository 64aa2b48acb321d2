/*
 * A callback carrying a list position and a string, used to apply a user to a group.
 */
package com.cyviro.traderunion.itf;

public interface OnMyApplyBtnCheckedListener {
    void applyUserToGroup(int position,String str);
}
