/*
 * Home screen: a grid whose leading items span the full width, followed by thumbnails of works
 * fetched through a presenter, plus the most recently edited local canvases. onCreate builds the
 * presenter, runs its rate and update checks, sets up pull-to-refresh and the grid, then asks for
 * a reload. The presenter answers through the HomeContract.View methods: it resets the adapter,
 * appends works and stops the refresh spinner. EventBus events are handled only between onResume
 * and onPause, and each event opens a canvas, the setup dialog or the gallery.
 */
package net.garvalor.dotpict.mvp.home;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import de.greenrobot.event.EventBus;

import hotchemi.android.rate.AppRate;

import java.util.List;

import net.garvalor.dotpict.R;
import net.garvalor.dotpict.activities.AdActivity;
import net.garvalor.dotpict.activities.GameSelectActivity;
import net.garvalor.dotpict.adapters.RecyclerViewEndlessScrollListener;
import net.garvalor.dotpict.dialogs.UpdateDialog;
import net.garvalor.dotpict.events.LoadCanvasEvent;
import net.garvalor.dotpict.events.NewCanvasEvent;
import net.garvalor.dotpict.events.OpenMyGalleryEvent;
import net.garvalor.dotpict.fragments.SetupDialogFragment;
import net.garvalor.dotpict.models.Canvas;
import net.garvalor.dotpict.mvp.canvas.CanvasActivity;
import net.garvalor.dotpict.mvp.mygallery.MyGalleryActivity;
import net.garvalor.dotpict.temp.DotpictWork;
import net.garvalor.dotpict.utils.WindowUtils;

public class HomeActivity extends AdActivity implements HomeContract.View {

    /**
     * Null until ButterKnife.bind in onCreate fills these from the layout.
     */
    @Bind(R.id.home_recycler_view) RecyclerView mHomeRecyclerView;
    @Bind(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.tool_bar) Toolbar mToolbar;
    @Bind(R.id.fab) FloatingActionButton mFab;

    private HomeContract.Presenter mHomePresenter;

    private HomeRecyclerAdapter mHomeRecyclerAdapter;
    private RecyclerViewEndlessScrollListener mRecyclerViewEndlessScrollListener;

    /**
     * Set in setupRecyclerView. It is the grid's span count, the span of each full-width item and
     * the row limit of the canvas query.
     */
    private int mColumns;
    /**
     * Pixel width of one thumbnail cell, passed to every new adapter.
     */
    private float mThumbnailSize;
    private int mThumbnailMarginSize;
    private SetupDialogFragment mSetupDialogFragment;

    private List<Canvas> mCanvases;

    /**
     * Runs only while registered with EventBus, which is between onResume and onPause.
     */
    public void onEvent(LoadCanvasEvent event) {
        startActivity(CanvasActivity.createIntent(this, event.canvasId));
    }

    public void onEvent(NewCanvasEvent event) {
        showSetupDialog();
    }

    public void onEvent(OpenMyGalleryEvent event) {
        startActivity(MyGalleryActivity.createIntent(this));
    }

    @Override
    protected void onDestroy() {
        // Removes the load-more listener and calls the presenter's detouch before the activity is
        // torn down.
        mHomeRecyclerView.removeOnScrollListener(mRecyclerViewEndlessScrollListener);
        mHomePresenter.detouch();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must follow setContentView; every @Bind field stays null until this runs.
        ButterKnife.bind(this);

        // インスタンスの作成
        mHomePresenter = new HomePresenter(this);
        mHomePresenter.checkForRate();
        mHomePresenter.checkForUpdate();

        // カスタムツールバーを表示
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");

        setupRefreshLayout();
        setupRecyclerView();
        // Comes after setupRecyclerView because resetRecyclerView builds the adapter from mColumns
        // and mThumbnailSize, which are computed there.
        mHomePresenter.reloadWorks();

        try {
            // Fetched values become visible only through activateFetched, which runs only when the
            // fetch succeeds; otherwise the previously active values stay. A synchronous exception
            // is logged to Crashlytics instead of ending onCreate.
            FirebaseRemoteConfig.getInstance().fetch(3600).addOnCompleteListener(task -> { // 3,600秒 = 1時間
                if (task.isSuccessful()) {
                    FirebaseRemoteConfig.getInstance().activateFetched();
                }
            });
        } catch (Exception exception) {
            Crashlytics.logException(exception);
        }

        // fabクリック
        mFab.setOnClickListener(view -> showSetupDialog());
    }

    @Override
    protected void onPause() {
        // The setup listener is cleared before dismiss, so the dialog can no longer start
        // CanvasActivity from a paused activity.
        EventBus.getDefault().unregister(this);
        if (mSetupDialogFragment != null) {
            mSetupDialogFragment.setSetupListener(null);
            mSetupDialogFragment.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause. Canvases are queried again on each resume, so
        // changes made elsewhere show up on return.
        EventBus.getDefault().register(this);
        setupCanvases();
    }

    @OnClick(R.id.image_app_icon)
    public void onAppImageIconClick() {
        startActivity(GameSelectActivity.createIntent(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void showSetupDialog() {
        // Each call creates a new dialog; the field keeps only the latest one so that onPause can
        // dismiss it.
        mSetupDialogFragment = new SetupDialogFragment();
        mSetupDialogFragment.setSetupListener((colors, canvasSize) -> {
            startActivity(CanvasActivity.createIntent(this, colors, canvasSize));
        });
        mSetupDialogFragment.show(getFragmentManager(), "setup");
    }

    private void setupRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(() -> mHomePresenter.reloadWorks());
    }

    private void setupRecyclerView() {
        float density = getResources().getDisplayMetrics().density;
        float windowWidth = WindowUtils.getWidth(this);
        // Rounding up keeps each cell at or under 120dp. Example: 1080px at density 2.0 is 540dp,
        // and 540/120 = 4.5 rounds up to 5 columns of 108dp.
        mColumns = (int) Math.ceil(windowWidth / density / 120f); // 120dpがサムネイルのサイズ
        mThumbnailMarginSize = getResources().getDimensionPixelSize(R.dimen.home_item_margin_size);
        // Subtracts columns+1 margins (both outer edges plus each gap) and 1dp per column, then
        // divides the rest by the column count. Example: 1080px, 16px margin, 5 columns, density
        // 2: (1080 - 96 - 10) / 5 = 194.8px.
        mThumbnailSize = (windowWidth - (mThumbnailMarginSize * (mColumns + 1)) - (mColumns * density)) / mColumns;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, mColumns);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 先頭の2項目は全幅
                return position < HomePresenter.FULL_WIDTH_ITEM_COUNT ? mColumns : 1;
            }
        });
        // Must come after setSpanSizeLookup, because the decoration copies the lookup from the
        // layout manager in its constructor and needs this one to spot the full-width items.
        mHomeRecyclerView.addItemDecoration(new HomeItemDecoration(gridLayoutManager, mColumns, mThumbnailMarginSize));
        mHomeRecyclerView.setLayoutManager(gridLayoutManager);
        mHomeRecyclerView.setHasFixedSize(true);

        mRecyclerViewEndlessScrollListener = new RecyclerViewEndlessScrollListener(gridLayoutManager, () -> {
            mHomePresenter.loadMoreWorks();
        });
        mHomeRecyclerView.addOnScrollListener(mRecyclerViewEndlessScrollListener);
    }

    private void setupCanvases() {

        // Newest edit first, with as many canvases as there are columns. mColumns is already set
        // because onCreate runs before onResume.
        mCanvases = new Select().from(Canvas.class)
                .orderBy("updated_at desc")
                .limit(mColumns)
                .execute();

        // The adapter exists only after resetRecyclerView; until then the canvases wait in
        // mCanvases for it.
        if (mHomeRecyclerAdapter != null) {
            mHomeRecyclerAdapter.setCanvases(mCanvases);
        }
    }

    @Override
    public boolean showRateDialog() {
        // Returns whether AppRate actually showed the dialog.
        return AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    public void showStore() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.garvalor.dotpict")));
    }

    @Override
    public void showUpdateDialog() {
        UpdateDialog updateDialog = new UpdateDialog();
        updateDialog.show(getFragmentManager(), "update");
    }

    @Override
    public void showWorksWithPopularWorks(List<DotpictWork> works, List<DotpictWork> popularWorks) {
        // Needs an adapter, so resetRecyclerView must have run first. Popular works are set before
        // the regular works are appended.
        mHomeRecyclerAdapter.setPopularWorks(popularWorks);
        mHomeRecyclerAdapter.addItems(works);
    }

    @Override
    public void showMoreWorks(List<DotpictWork> works) {
        mHomeRecyclerAdapter.addItems(works);
    }

    @Override
    public void showErrorNetworkConnectivity() {
        // Stops the spinner as well, unlike showErrorLoadWorks, which only shows the toast.
        mRefreshLayout.setRefreshing(false);
        Toast.makeText(this, getString(R.string.error_network_connectivity), Toast.LENGTH_LONG).show();
    }

    @Override
    public void resetRecyclerView() {
        // A new adapter drops every work appended so far and starts from the current canvases and
        // grid sizes.
        mHomeRecyclerAdapter = new HomeRecyclerAdapter(this, mCanvases, mColumns, mThumbnailSize);
        mHomeRecyclerView.setAdapter(mHomeRecyclerAdapter);
    }

    @Override
    public void didFinishLoading() {
        // 読み込み終了
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorLoadWorks() {
        Toast.makeText(this, getString(R.string.error_network_connectivity), Toast.LENGTH_LONG).show();
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        // Replaces the presenter created in onCreate.
        mHomePresenter = presenter;
    }

    @Override
    public int getAdapterItemCount() {
        return mHomeRecyclerAdapter.getItemCount();
    }

    /**
     * Adds spacing to the grid: a bottom margin under every item, and side margins for one-span
     * cells only, so that outer edges and inner gaps come out equally wide.
     */
    private static class HomeItemDecoration extends RecyclerView.ItemDecoration {

        private int mColumns;
        private int mSpace;
        private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

        public HomeItemDecoration(GridLayoutManager gridLayoutManager, int columns, int space) {
            mColumns = columns;
            mSpace = space;
            mSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view being removed can report NO_POSITION (-1). If FULL_WIDTH_ITEM_COUNT is
            // positive, -1 counts as a full-width item and gets only the bottom margin.
            int position = parent.getChildAdapterPosition(view);
            int spanSize = mSpanSizeLookup.getSpanSize(position);
            outRect.bottom = mSpace;
            if (spanSize != 1) return;
            // Example with space 16 and 3 columns: the first column gets 16 left and 8 right, the
            // middle one 8 and 8, the last 8 and 16. Neighbours add up to a 16px gap, matching the
            // outer edges.
            if (mSpanSizeLookup.getSpanIndex(position, mColumns) == 0) {
                outRect.left = mSpace;
                outRect.right = mSpace / 2;
            } else if (mColumns - 1 == mSpanSizeLookup.getSpanIndex(position, mColumns)) {
                outRect.left = mSpace / 2;
                outRect.right = mSpace;
            } else {
                outRect.left = mSpace / 2;
                outRect.right = mSpace / 2;
            }
        }

    }
}
