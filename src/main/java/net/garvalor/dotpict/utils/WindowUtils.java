package net.garvalor.dotpict.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class WindowUtils {

    public static int getWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
