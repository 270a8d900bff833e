/*
 * Receives the title dialog's outcome: the entered text on OK, or a cancel.
 */
package net.garvalor.dotpict.dialogs;

public interface TitleDialogListener {

    void OnPositiveButtonPushed(String text);

    void OnNegativeButtonPushed();
}
