package net.garvalor.dotpict;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import apiserver.ApiServer;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the stand-in API server at the app's base URL. */
public abstract class AppTest {

    protected final Context mContext = RuntimeEnvironment.getApplication();
    protected HttpServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = ApiServer.start(Uri.parse(mContext.getString(R.string.api_base_url)).getPort());
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    /** Also lets ButterKnife take clicks again. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        idle();
    }

    protected void disconnect() {
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected void assertToast(int text) {
        assertEquals(mContext.getString(text), ShadowToast.getTextOfLatestToast());
    }

    protected static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }
}
