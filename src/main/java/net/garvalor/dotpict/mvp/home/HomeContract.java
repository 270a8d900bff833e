/*
 * Contract between the home screen's presenter and its view. The presenter reloads and pages works
 * and runs the rate and update checks. The view renders works, errors and dialogs, and reports its
 * adapter item count back.
 */
package net.garvalor.dotpict.mvp.home;

import java.util.List;

import net.garvalor.dotpict.mvp.BasePresenter;
import net.garvalor.dotpict.mvp.BaseView;
import net.garvalor.dotpict.temp.DotpictWork;

public class HomeContract  {

    interface Presenter extends BasePresenter {

        void reloadWorks();

        void checkForUpdate();

        void checkForRate();

        void loadMoreWorks();
    }

    interface View extends BaseView<Presenter> {

        void showErrorNetworkConnectivity();

        void resetRecyclerView();

        void didFinishLoading();

        void showErrorLoadWorks();

        int getAdapterItemCount();

        void showWorksWithPopularWorks(List<DotpictWork> works, List<DotpictWork> popularWorks);

        void showMoreWorks(List<DotpictWork> works);

        /**
         * Returns whether the rating dialog was actually shown.
         */
        boolean showRateDialog();

        void showUpdateDialog();

        void showStore();
    }
}
