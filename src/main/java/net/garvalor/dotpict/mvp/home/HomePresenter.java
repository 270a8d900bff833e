/*
 * Presenter for the home list. It fetches the newest and popular works on an IO thread and hands
 * the results to the view on the main thread. It pages in further works as the list scrolls and
 * chooses between a rate prompt and an update prompt. All subscriptions share one
 * CompositeSubscription, so detouch stops pending callbacks; after detouch the view is null, and
 * later calls would fail.
 */
package net.garvalor.dotpict.mvp.home;

import android.content.Context;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;

import net.garvalor.dotpict.DotpictApplication;
import net.garvalor.dotpict.temp.DotpictApiClient;
import net.garvalor.dotpict.utils.NetworkUtilis;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomePresenter implements HomeContract.Presenter {

    static final String KEY_LATEST_VERSION_CODE = "latest_version_code";
    /**
     * Counts the rows placed before the works list, the canvases row and the popular row; the
     * adapter uses it to offset work positions.
     */
    static final int FULL_WIDTH_ITEM_COUNT = 2;

    private HomeContract.View mView;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private boolean mLoadingMoreWorks;
    private boolean mRateDialogShown;

    public HomePresenter(HomeContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void reloadWorks() {
        if (!NetworkUtilis.isNetworkConnected()) {
            mView.showErrorNetworkConnectivity();
            return;
        }
        DotpictApiClient.DotpictService service = DotpictApiClient.getInstance().service;
        // zip waits for both requests and emits one list with works at index 0 and popular works
        // at index 1. If either request fails, the whole reload fails.
        mCompositeSubscription.add(Observable.zip(service.getWorks(0), service.getPopularWorks(), Arrays::asList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(worksAndPopularWorks -> {
                    mView.resetRecyclerView();
                    mView.showWorksWithPopularWorks(worksAndPopularWorks.get(0), worksAndPopularWorks.get(1));
                    mView.didFinishLoading();
                }, throwable -> {
                    mView.showErrorLoadWorks();
                    mView.didFinishLoading();
                }));
    }

    @Override
    public void loadMoreWorks() {
        // Ignores calls while a page is in flight, since the scroll listener may fire again before
        // the result arrives.
        if (mLoadingMoreWorks) {
            return;
        }
        if (!NetworkUtilis.isNetworkConnected()) {
            mView.showErrorNetworkConnectivity();
            return;
        }
        mLoadingMoreWorks = true;
        // The offset counts only works: with 2 fixed rows and 22 adapter items, it asks from
        // offset 20.
        mCompositeSubscription.add(DotpictApiClient.getInstance().service
                .getWorks(mView.getAdapterItemCount() - FULL_WIDTH_ITEM_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(works -> {
                    mLoadingMoreWorks = false;
                    mView.showMoreWorks(works);
                }, throwable -> {
                    mLoadingMoreWorks = false;
                    mView.showErrorLoadWorks();
                }));
    }

    @Override
    public void checkForRate() {
        // checkForRate must run before checkForUpdate so that the update dialog is skipped when
        // the rate dialog appeared.
        mRateDialogShown = mView.showRateDialog();
    }

    @Override
    public void checkForUpdate() {
        if (mRateDialogShown) {
            return;
        }
        Context context = DotpictApplication.getContext();
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // An update is offered only when the remote value is above the installed versionCode.
            // An unset key reads as 0 and never triggers it.
            if (FirebaseRemoteConfig.getInstance().getLong(KEY_LATEST_VERSION_CODE) > versionCode) {
                mView.showUpdateDialog();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void detouch() {
        mCompositeSubscription.clear();
        mView = null;
    }
}
