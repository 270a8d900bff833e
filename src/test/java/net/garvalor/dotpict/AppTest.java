/*
 * Robolectric tests drive the app's home, pallet-import and feedback screens against a local HTTP
 * API server. The server is started before each test on the port from R.string.api_base_url and
 * stopped after it. Network replies come back asynchronously, so each step runs the paused main
 * looper through idle, or polls with waitUntil, before asserting. Tests seed rows through the
 * model layer and then check list contents, started intents, dialogs and toasts. Several tests
 * stop the server or clear the active network midway to reach the error paths. The nested
 * StartHome class checks nothing; it prints the home screen's view tree.
 */
package net.garvalor.dotpict;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.activeandroid.query.Select;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.sun.net.httpserver.HttpServer;

import hotchemi.android.rate.AppRate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import net.garvalor.dotpict.activities.ImportPalletActivity;
import net.garvalor.dotpict.activities.InquiryActivity;
import net.garvalor.dotpict.models.Canvas;
import net.garvalor.dotpict.models.Pallet;
import net.garvalor.dotpict.mvp.home.HomeActivity;
import net.garvalor.dotpict.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Application context, used for strings, system services and AppRate's settings.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private HttpServer mServer;

    static HttpServer serve() throws Exception {
        // Takes the port from the app's own API URL so that the app's requests land on this
        // server; ApiServer also builds its image URLs on localhost with this port.
        return ApiServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
    }

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each test starts with a listening server, even after an
        // earlier test stopped its own.
        mServer = serve();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        mServer.stop(0);
    }

    /** Also lets ButterKnife take clicks again. */
    static void idle() {
        // Runs every task queued on Robolectric's main looper, including results posted from
        // background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about 5 s, and runs the main looper between polls so
        // that posted callbacks get delivered. It returns without failing on timeout, so callers
        // assert the condition themselves afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // Drains whatever the step that met the condition posted next.
        idle();
    }

    private void disconnect() {
        // With no active network the app sees itself offline while the server keeps running, which
        // separates this error path from a stopped server.
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void assertToast(int text) {
        // Checks only the latest toast, so tests call ShadowToast.reset when they need to count
        // new ones.
        assertEquals(mContext.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private static String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so repeated calls walk through
        // the started activities in order; peekNextStartedActivity leaves it in place.
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    // Home screen

    private HomeActivity mHome;
    /**
     * Row 0 holds the canvases, row 1 is the popular works' nested RecyclerView, and the works
     * follow from row 2.
     */
    private RecyclerView mList;

    static HomeActivity start() throws Exception {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        // Waits for the adapter to be set; the tests read rows straight from the list and need it
        // in place.
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.home_recycler_view)).getAdapter() != null);
        return activity;
    }

    private void startWithCanvases(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            Canvas canvas = new Canvas();
            // updatedAt grows with i, so the last canvas saved (id 4 in an empty table) is the
            // newest; actionsOpenTheirScreens relies on it being first.
            canvas.image = new byte[0];
            canvas.updatedAt = i;
            canvas.save();
        }
        mHome = start();
        mList = (RecyclerView) mHome.findViewById(R.id.home_recycler_view);
    }

    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) mHome.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshing(true);
        // setRefreshing(true) does not notify the listener and only a drag gesture would, so the
        // private mListener is read and called, as a real pull would do.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refreshLayout, "mListener").onRefresh();
        // The app clears the refreshing state when the reload ends, whether it succeeded or
        // failed.
        waitUntil(() -> !refreshLayout.isRefreshing());
        assertFalse(refreshLayout.isRefreshing());
    }

    @Test
    public void showsCanvasesPopularWorksAndWorksReloadsLoadsMoreAndShowsErrors() throws Exception {
        startWithCanvases(4);
        // Four canvases were saved but the row shows three.
        assertEquals(3, ((ViewGroup) mList.getChildAt(0).findViewById(R.id.canvases_container)).getChildCount());
        assertEquals(3, ((RecyclerView) mList.getChildAt(1)).getAdapter().getItemCount());
        RecyclerView.Adapter adapter = mList.getAdapter();
        // The two fixed rows plus a first page of 12 works (ApiServer.PAGE_SIZE).
        assertEquals(2 + 12, adapter.getItemCount());
        pullToRefresh();
        // A refresh installs a new adapter instead of reusing the old one.
        assertNotSame(adapter, mList.getAdapter());
        // Position 13 is the last of 14 items, so reaching it asks for offset 12; the server
        // answers 6 more works, giving 2 + 12 + 6 = 20 items.
        mList.scrollToPosition(13);
        waitUntil(() -> mList.getAdapter().getItemCount() == 2 + 18);
        assertEquals(2 + 18, mList.getAdapter().getItemCount());

        // With the server stopped the request fails to connect, and the app shows the same
        // connectivity toast as with no network at all.
        mServer.stop(0);
        pullToRefresh();
        assertToast(R.string.error_network_connectivity);
        ShadowToast.reset();
        disconnect();
        pullToRefresh();
        assertToast(R.string.error_network_connectivity);
        // more works are asked for once at the end, and not again until the item count changes
        ShadowToast.reset();
        for (int position : new int[]{19, 0, 19}) {
            mList.scrollToPosition(position);
            idle();
        }
        // The single toast comes from the first visit to position 19.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private void okDialog() {
        idle();
        // The dialog is taken after idle so that it has been shown, and the second idle runs what
        // the click posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void actionsOpenTheirScreens() throws Exception {
        startWithCanvases(4);
        View canvasesRow = mList.getChildAt(0);
        canvasesRow.findViewById(R.id.new_canvas_button).performClick();
        idle();
        // Creating a canvas with no pallet saved shows only a message, and confirming it starts
        // nothing.
        assertEquals(mContext.getString(R.string.setup_no_pallet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        okDialog();
        assertNull(shadowOf(mHome).getNextStartedActivity());
        Pallet pallet = new Pallet();
        pallet.name = "Sea";
        // Colors are stored as comma-separated signed ints: Color.BLUE is 0xFF0000FF, so the
        // string reads "-16776961,-16711681".
        pallet.colors = Color.BLUE + "," + Color.CYAN;
        pallet.save();
        mHome.findViewById(R.id.fab).performClick();
        okDialog();
        // Peek keeps the intent queued, so startedClass can still read its component next.
        Intent intent = shadowOf(mHome).peekNextStartedActivity();
        assertArrayEquals(new int[]{Color.BLUE, Color.CYAN}, intent.getIntArrayExtra("colors"));
        assertEquals(16, intent.getIntExtra("canvas_size", 0));
        assertEquals(".mvp.canvas.CanvasActivity", startedClass(mHome));

        ((ViewGroup) canvasesRow.findViewById(R.id.canvases_container)).getChildAt(0).performClick();
        // The first thumbnail opens canvas 4, the one with the largest updatedAt.
        assertEquals(4, shadowOf(mHome).peekNextStartedActivity().getLongExtra("canvas_id", 0));
        assertEquals(".mvp.canvas.CanvasActivity", startedClass(mHome));
        canvasesRow.findViewById(R.id.my_gallery_button).performClick();
        assertEquals(".mvp.mygallery.MyGalleryActivity", startedClass(mHome));
        mHome.findViewById(R.id.image_app_icon).performClick();
        idle();
        assertEquals(".activities.GameSelectActivity", startedClass(mHome));

        View work = ((RecyclerView) mList.getChildAt(1)).getChildAt(0);
        work.performClick();
        // With no Twitter app installed the work opens in the in-app web view on the mobile URL;
        // once the package is installed, the same click sends the plain twitter.com URL as intent
        // data instead.
        assertEquals("https://mobile.twitter.com/mika/status/101", shadowOf(mHome).peekNextStartedActivity().getStringExtra("url"));
        assertEquals(".activities.WebViewActivity", startedClass(mHome));
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(mHome.getPackageManager()).installPackage(twitter);
        work.performClick();
        assertEquals("https://twitter.com/mika/status/101", shadowOf(mHome).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateDialogOnlyForANewerVersionAndNotOverTheRateDialog() throws Exception {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // FirebaseRemoteConfig is a stub whose getLong only answers what setDefaults gave, so the
        // defaults alone choose the version compared.
        config.setDefaults(Collections.<String, Object>singletonMap("latest_version_code", 1));
        assertNull(start().getFragmentManager().findFragmentByTag("update"));
        config.setDefaults(Collections.<String, Object>singletonMap("latest_version_code", 2));
        mHome = start();
        okDialog();
        // Confirming the update dialog opens the store page of the package through a market URI.
        assertEquals("market://details?id=net.garvalor.dotpict", shadowOf(mHome).getNextStartedActivity().getDataString());

        // Zero days, launches and interval make AppRate's conditions true at once, so its rate
        // dialog appears at launch and the update dialog must then stay away.
        AppRate appRate = AppRate.with(mContext).setInstallDays(0).setLaunchTimes(0).setRemindInterval(0);
        try {
            assertNull(start().getFragmentManager().findFragmentByTag("update"));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // AppRate and the remote config are single shared instances, so both are reset here so
            // that later tests are not affected; 10, 10 and 1 are AppRate's default settings.
            appRate.setInstallDays(10).setLaunchTimes(10).setRemindInterval(1);
            config.setDefaults(Collections.emptyMap());
        }
    }

    // Pallet import

    private ImportPalletActivity mImport;

    private static Bitmap gradient(int width, int height) {
        // Red grows with x and green with y, with blue fixed at 128. For example, at width 40 and
        // x 20 red is 20 * 255 / 40 = 127. This gives many distinct colors for the pallet
        // reduction to work on.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.rgb(x * 255 / width, y * 255 / height, 128));
            }
        }
        return bitmap;
    }

    private static int colorCount(Bitmap bitmap) {
        return Utils.pixelDataToColors(Utils.bitmapToPixelData(bitmap)).length;
    }

    private Bitmap pick(Intent result) {
        // The import screen's request started RxImagePicker's HiddenActivity; building it from
        // that intent makes it start the camera or gallery intent, whose result is then fed back
        // as if the user had picked an image.
        Activity picker = Robolectric.buildActivity(RxImagePicker.HiddenActivity.class, shadowOf(mImport).getNextStartedActivity()).create().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, result);
        idle();
        return ((BitmapDrawable) ((ImageView) mImport.findViewById(R.id.import_image_view)).getDrawable()).getBitmap();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageBecomesSavedPalletOnceAllowed() throws Exception {
        mImport = Robolectric.setupActivity(ImportPalletActivity.class);
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // The camera button asks for the storage permission first; request code 2 is the camera
        // path, and code 1 is the gallery path, which takes a Uri.
        mImport.findViewById(R.id.importFromCameraButton).performClick();
        idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(mImport).getNextStartedActivity().getAction());
        mImport.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(mImport).getNextStartedActivity());
        mImport.onRequestPermissionsResult(2, permissions, granted);
        // The 40x40 camera bitmap is scaled up to the 256 px preview.
        assertEquals(256, pick(new Intent().putExtra("data", gradient(40, 40))).getWidth());

        // The file does not exist yet, so both picks fail to open it and each shows the import
        // error toast.
        File file = new File(mImport.getCacheDir(), "picked.png");
        for (int code : new int[]{2, 1}) {
            mImport.onRequestPermissionsResult(code, permissions, granted);
            pick(new Intent().setData(Uri.fromFile(file)));
            assertToast(R.string.error_import_image);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            gradient(200, 100).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mImport.onRequestPermissionsResult(1, permissions, granted);
        // a square fitting the 256 px frame, white above and below
        Bitmap preview = pick(new Intent().setData(Uri.fromFile(file)));
        // Fitting 200x100 into the 256 px frame gives 256x128, so row 10 lies in the white margin
        // and row 128 in the picture.
        assertEquals(256, preview.getHeight());
        assertEquals(Color.WHITE, preview.getPixel(128, 10));
        assertNotEquals(Color.WHITE, preview.getPixel(128, 128));

        mImport.findViewById(R.id.update_preview_button).performClick();
        idle();
        View palletView = mImport.findViewById(R.id.color_pallet);
        // Renders the pallet view into a bitmap; more than two colors shows swatches were drawn,
        // and at most 16 is the pallet's size limit.
        Bitmap swatches = Bitmap.createBitmap(palletView.getWidth(), palletView.getHeight(), Bitmap.Config.ARGB_8888);
        palletView.draw(new android.graphics.Canvas(swatches));
        assertTrue(colorCount(swatches) > 2 && colorCount(swatches) <= 16);

        mImport.findViewById(R.id.addComplete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Sunset");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // get(0) counts on this being the only pallet saved in this test's database.
        Pallet pallet = new Select().from(Pallet.class).execute().get(0);
        assertEquals("Sunset", pallet.name);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), pallet.createdOn);
        // The saved image is 128 px wide, half the preview's width.
        assertEquals(128, BitmapFactory.decodeByteArray(pallet.image, 0, pallet.image.length).getWidth());
        assertTrue(Utils.stringToColors(pallet.colors).length <= 16);
        assertToast(R.string.pallet_registered);
        assertEquals(Activity.RESULT_OK, shadowOf(mImport).getResultCode());
        assertTrue(mImport.isFinishing());
    }

    // Feedback

    private InquiryActivity mInquiry;

    private void send(String text) {
        ((EditText) mInquiry.findViewById(R.id.feedbackForm)).setText(text);
        mInquiry.findViewById(R.id.feedbackButton).performClick();
        idle();
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        mInquiry = Robolectric.setupActivity(InquiryActivity.class);
        // ApiServer prints each request with its body to System.out, so stdout is captured to see
        // what reached the server; the finally restores it even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        System.setOut(new PrintStream(received, true));
        try {
            send("Nice app");
            waitUntil(mInquiry::isFinishing);
        } finally {
            System.setOut(out);
        }
        // The body arrives form-encoded, with the space written as %20.
        assertTrue(received.toString().contains("POST /feedback text=Nice%20app"));
        assertToast(R.string.inquiry_feedback_succeeded);
    }

    @Test
    public void emptyTextServerErrorAndNoNetworkAreShown() throws Exception {
        mInquiry = Robolectric.setupActivity(InquiryActivity.class);
        send("");
        assertToast(R.string.inquiry_feedback_form_error);
        mServer.stop(0);
        send("Nice app");
        // The button stays disabled while the request runs and is enabled again once it fails.
        // Unlike the home screen, a stopped server gives the server error toast here.
        waitUntil(() -> mInquiry.findViewById(R.id.feedbackButton).isEnabled());
        assertToast(R.string.error_server);
        assertFalse(mInquiry.isFinishing());
        disconnect();
        send("Nice app");
        // No wait is needed: with no network the toast is shown before any request is made.
        assertToast(R.string.error_network_connectivity);
    }

    /** The start command, not a test: mvn -q test -Dtest='AppTest$StartHome' prints what the home screen shows. */
    @RunWith(RobolectricTestRunner.class)
    public static class StartHome {

        @Test
        public void home() throws Exception {
            // Nothing stops this server; the nested class has no @After.
            serve();
            print(start().findViewById(R.id.home_recycler_view), "");
        }

        private static void print(View view, String indent) {
            // Prints a TextView's text or else the view's class name, indenting two spaces per
            // level of depth.
            System.out.println(indent + (view instanceof TextView ? ((TextView) view).getText() : view.getClass().getSimpleName()));
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
