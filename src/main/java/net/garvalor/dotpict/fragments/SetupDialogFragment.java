/*
 * Asks for a canvas size and a saved palette before a new canvas is made. onCreateDialog reads
 * every Pallet row and builds two spinners in a vertical layout. On OK it hands the chosen
 * palette's decoded colours and the chosen size to the listener set beforehand. With no palettes
 * it shows only a message.
 */
package net.garvalor.dotpict.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import net.garvalor.dotpict.R;
import net.garvalor.dotpict.models.Pallet;
import net.garvalor.dotpict.utils.Utils;

public class SetupDialogFragment extends DialogFragment {

    public interface SetupListener {
        void onSetup(int[] colors, int canvasSize);
    }

    private SetupListener mSetupListener;

    public void setSetupListener(SetupListener setupListener) {
        mSetupListener = setupListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.setup_title);
        // The query runs on the calling thread each time the dialog is created.
        List<Pallet> pallets = new Select().from(Pallet.class).execute();
        if (pallets.isEmpty()) {
            return builder.setMessage(R.string.setup_no_pallet).setPositiveButton(android.R.string.ok, null).create();
        }
        // Each size becomes a label such as "16 x 16" for 16. Spinner positions line up with the
        // array indexes, so a position picks the value directly.
        int[] sizes = getResources().getIntArray(R.array.canvas_sizes);
        List<String> sizeNames = new ArrayList<>();
        for (int size : sizes) {
            sizeNames.add(size + " x " + size);
        }
        List<String> palletNames = new ArrayList<>();
        for (Pallet pallet : pallets) {
            palletNames.add(pallet.name);
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        Spinner sizeSpinner = addSpinner(layout, sizeNames);
        Spinner palletSpinner = addSpinner(layout, palletNames);
        return builder.setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (mSetupListener != null) {
                        // Pallet.colors must be a comma list of ints, or parseInt throws here.
                        mSetupListener.onSetup(Utils.stringToColors(pallets.get(palletSpinner.getSelectedItemPosition()).colors),
                                sizes[sizeSpinner.getSelectedItemPosition()]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private Spinner addSpinner(LinearLayout layout, List<String> items) {
        Spinner spinner = new Spinner(getActivity());
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items));
        layout.addView(spinner);
        return spinner;
    }
}
