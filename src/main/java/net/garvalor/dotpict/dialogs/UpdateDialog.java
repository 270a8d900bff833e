/*
 * Dialog offering an app update. The update button calls showStore on the host, so it must be
 * shown from HomeActivity or the cast fails. Later just closes it.
 */
package net.garvalor.dotpict.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import net.garvalor.dotpict.R;
import net.garvalor.dotpict.mvp.home.HomeActivity;

public class UpdateDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.update_message)
                .setPositiveButton(R.string.update, (dialog, which) -> ((HomeActivity) getActivity()).showStore())
                .setNegativeButton(R.string.later, null)
                .create();
    }
}
