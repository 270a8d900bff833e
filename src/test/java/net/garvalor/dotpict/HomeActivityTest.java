package net.garvalor.dotpict;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import hotchemi.android.rate.AppRate;

import java.util.Collections;

import net.garvalor.dotpict.adapters.RecyclerViewEndlessScrollListener;
import net.garvalor.dotpict.models.Canvas;
import net.garvalor.dotpict.models.Pallet;
import net.garvalor.dotpict.mvp.home.HomeActivity;
import net.garvalor.dotpict.mvp.home.HomeRecyclerAdapter;
import net.garvalor.dotpict.temp.DotpictWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {

    private HomeActivity mActivity;
    private RecyclerView mList;

    static HomeActivity start() throws Exception {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.home_recycler_view)).getAdapter() != null);
        return activity;
    }

    /** Canvases updated at 1, 2, ... */
    private void startWithCanvases(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            Canvas canvas = new Canvas();
            canvas.image = new byte[0];
            canvas.updatedAt = i;
            canvas.save();
        }
        mActivity = start();
        mList = (RecyclerView) mActivity.findViewById(R.id.home_recycler_view);
    }

    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) mActivity.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refreshLayout, "mListener").onRefresh();
        waitUntil(() -> !refreshLayout.isRefreshing());
        assertFalse(refreshLayout.isRefreshing());
    }

    @Test
    public void showsCanvasesPopularWorksAndWorksReloadsLoadsMoreAndShowsErrors() throws Exception {
        startWithCanvases(4);
        RecyclerView.Adapter adapter = mList.getAdapter();
        // a row for the three columns
        assertEquals(3, ((ViewGroup) mList.getChildAt(0).findViewById(R.id.canvases_container)).getChildCount());
        assertEquals(3, ((RecyclerView) mList.getChildAt(1)).getAdapter().getItemCount());
        assertEquals(2 + 12, adapter.getItemCount());
        pullToRefresh();
        assertNotSame(adapter, mList.getAdapter());
        assertEquals(2 + 12, mList.getAdapter().getItemCount());
        mList.scrollToPosition(13);
        waitUntil(() -> mList.getAdapter().getItemCount() == 2 + 18);
        assertEquals(2 + 18, mList.getAdapter().getItemCount());

        mServer.stop(0);
        pullToRefresh();
        assertToast(R.string.error_network_connectivity);
        ShadowToast.reset();
        disconnect();
        pullToRefresh();
        assertToast(R.string.error_network_connectivity);
    }

    @Test
    public void endlessScrollAsksOnceUntilMoreItemsCome() {
        RecyclerView list = new RecyclerView(mContext);
        list.setLayoutManager(new GridLayoutManager(mContext, 3));
        HomeRecyclerAdapter adapter = new HomeRecyclerAdapter(mContext, null, 3, 10);
        list.setAdapter(adapter);
        int[] calls = {0};
        RecyclerView.OnScrollListener listener = new RecyclerViewEndlessScrollListener(
                (GridLayoutManager) list.getLayoutManager(), () -> calls[0]++);
        listener.onScrolled(list, 0, 10);
        listener.onScrolled(list, 0, 10);
        adapter.addItems(Collections.singletonList(new DotpictWork()));
        listener.onScrolled(list, 0, 10);
        assertEquals(2, calls[0]);
    }

    private void okDialog() {
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void actionsOpenTheirScreens() throws Exception {
        startWithCanvases(4);
        View canvasesRow = mList.getChildAt(0);
        canvasesRow.findViewById(R.id.new_canvas_button).performClick();
        idle();
        assertEquals(mContext.getString(R.string.setup_no_pallet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        okDialog();
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        Pallet pallet = new Pallet();
        pallet.name = "Sea";
        pallet.colors = Color.BLUE + "," + Color.CYAN;
        pallet.save();
        mActivity.findViewById(R.id.fab).performClick();
        okDialog();
        Intent intent = shadowOf(mActivity).peekNextStartedActivity();
        assertArrayEquals(new int[]{Color.BLUE, Color.CYAN}, intent.getIntArrayExtra("colors"));
        assertEquals(16, intent.getIntExtra("canvas_size", 0));
        assertEquals(".mvp.canvas.CanvasActivity", startedClass(mActivity));

        ((ViewGroup) canvasesRow.findViewById(R.id.canvases_container)).getChildAt(0).performClick();
        assertEquals(4, shadowOf(mActivity).peekNextStartedActivity().getLongExtra("canvas_id", 0));
        assertEquals(".mvp.canvas.CanvasActivity", startedClass(mActivity));
        canvasesRow.findViewById(R.id.my_gallery_button).performClick();
        assertEquals(".mvp.mygallery.MyGalleryActivity", startedClass(mActivity));
        mActivity.findViewById(R.id.image_app_icon).performClick();
        idle();
        assertEquals(".activities.GameSelectActivity", startedClass(mActivity));

        View work = ((RecyclerView) mList.getChildAt(1)).getChildAt(0);
        work.performClick();
        assertEquals("https://mobile.twitter.com/mika/status/101", shadowOf(mActivity).peekNextStartedActivity().getStringExtra("url"));
        assertEquals(".activities.WebViewActivity", startedClass(mActivity));
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(mActivity.getPackageManager()).installPackage(twitter);
        work.performClick();
        assertEquals("https://twitter.com/mika/status/101", shadowOf(mActivity).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateDialogOnlyForANewerVersionAndNotOverTheRateDialog() throws Exception {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaults(Collections.<String, Object>singletonMap("latest_version_code", 1));
        assertNull(start().getFragmentManager().findFragmentByTag("update"));
        config.setDefaults(Collections.<String, Object>singletonMap("latest_version_code", 2));
        mActivity = start();
        okDialog();
        assertEquals("market://details?id=net.garvalor.dotpict", shadowOf(mActivity).getNextStartedActivity().getDataString());

        AppRate appRate = AppRate.with(mContext).setInstallDays(0).setLaunchTimes(0).setRemindInterval(0);
        try {
            assertNull(start().getFragmentManager().findFragmentByTag("update"));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            appRate.setInstallDays(10).setLaunchTimes(10).setRemindInterval(1);
            config.setDefaults(Collections.emptyMap());
        }
    }
}
