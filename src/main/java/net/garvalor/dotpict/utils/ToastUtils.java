/*
 * Shows text as a short toast; call it from the main thread.
 */
package net.garvalor.dotpict.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showInfo(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
