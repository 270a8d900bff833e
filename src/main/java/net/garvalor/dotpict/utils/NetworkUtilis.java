/*
 * Reports whether the system has an active network that is connected. It uses the application
 * context, so it needs Application.onCreate to have run.
 */
package net.garvalor.dotpict.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.garvalor.dotpict.DotpictApplication;

public class NetworkUtilis {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) DotpictApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
