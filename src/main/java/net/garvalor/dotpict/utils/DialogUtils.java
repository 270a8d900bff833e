/*
 * Shows a titled dialog whose text field is prefilled with text. OK passes the field's current
 * contents to the listener, and Cancel calls its negative method. Dismissing with back or an
 * outside touch calls neither.
 */
package net.garvalor.dotpict.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import net.garvalor.dotpict.dialogs.TitleDialogListener;

public class DialogUtils {

    public static void showTitleEditDialog(Context context, String title, String text, TitleDialogListener listener) {
        EditText editText = new EditText(context);
        editText.setText(text);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.OnPositiveButtonPushed(editText.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.OnNegativeButtonPushed())
                .show();
    }
}
