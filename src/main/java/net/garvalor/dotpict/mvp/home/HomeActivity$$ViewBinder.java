/*
 * Connects a HomeActivity to its layout. bind looks up each required view by resource id, casts it
 * to the type of the activity field it goes into, and gives the app icon a debounced click handler
 * that calls onAppImageIconClick. unbind nulls the four view fields.
 */
package net.garvalor.dotpict.mvp.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.garvalor.dotpict.R;

public class HomeActivity$$ViewBinder<T extends net.garvalor.dotpict.mvp.home.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, so the layout must contain all
    // five ids.
    view = finder.findRequiredView(source, R.id.home_recycler_view, "field 'mHomeRecyclerView'");
    target.mHomeRecyclerView = finder.castView(view, R.id.home_recycler_view, "field 'mHomeRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.fab, "field 'mFab'");
    target.mFab = finder.castView(view, R.id.fab, "field 'mFab'");
    view = finder.findRequiredView(source, R.id.image_app_icon, "method 'onAppImageIconClick'");
    // The debouncing listener ignores repeated taps in quick succession, so a burst of taps
    // reaches onAppImageIconClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAppImageIconClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mHomeRecyclerView = null;
    target.mRefreshLayout = null;
    target.mToolbar = null;
    target.mFab = null;
  }
}
