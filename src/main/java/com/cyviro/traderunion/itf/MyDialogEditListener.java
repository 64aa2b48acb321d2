/*
 * Callbacks for a dialog with text input: confirm with the entered text, or exit.
 */
package com.cyviro.traderunion.itf;

public interface MyDialogEditListener {
    void onSure(String input);
    void onExit();

}
