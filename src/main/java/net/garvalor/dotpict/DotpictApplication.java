/*
 * Keeps the application instance in a static field for code that has no context of its own, then
 * sets up the ActiveAndroid database and AppRate launch tracking at startup.
 */
package net.garvalor.dotpict;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;

import hotchemi.android.rate.AppRate;

public class DotpictApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        ActiveAndroid.initialize(this);
        AppRate.with(this).monitor();
    }
}
