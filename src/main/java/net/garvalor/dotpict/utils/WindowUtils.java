/*
 * Returns the display's width in pixels from the activity's resources.
 */
package net.garvalor.dotpict.utils;

import android.app.Activity;

public class WindowUtils {

    public static int getWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
