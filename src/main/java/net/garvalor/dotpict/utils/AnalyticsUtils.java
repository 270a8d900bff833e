/*
 * Records a named app event as an info line tagged Analytics.
 */
package net.garvalor.dotpict.utils;

import android.util.Log;

/** The analytics service is not part of this build: events go to the log. */
public class AnalyticsUtils {

    public static void logMiscEvent(String event) {
        Log.i("Analytics", "misc event: " + event);
    }
}
