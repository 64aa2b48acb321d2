/*
 * A confirm callback that hands back two strings from a dialog.
 */
package com.cyviro.traderunion.itf;

public interface MyTestDialogEditListener {

    void onSure(String one,String two);
}
