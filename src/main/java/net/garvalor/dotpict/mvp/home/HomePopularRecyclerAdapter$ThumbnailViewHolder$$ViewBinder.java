/*
 * Fills ThumbnailViewHolder's four fields from an item view. Each id must be present. Three views
 * are cast to their declared field types, while the container is kept as a plain View. unbind
 * nulls all four fields.
 */
package net.garvalor.dotpict.mvp.home;

import android.view.View;

import butterknife.ButterKnife;

import net.garvalor.dotpict.R;

public class HomePopularRecyclerAdapter$ThumbnailViewHolder$$ViewBinder<T extends net.garvalor.dotpict.mvp.home.HomePopularRecyclerAdapter.ThumbnailViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumbnail_view_container, "field 'thumbnailViewContainer'");
    // No cast is needed: the field is declared as View, so any view type at this id is accepted.
    target.thumbnailViewContainer = view;
    view = finder.findRequiredView(source, R.id.dot_image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.dot_image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.name_text_view, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.screen_name_text_view, "field 'screenNameTextView'");
    target.screenNameTextView = finder.castView(view, R.id.screen_name_text_view, "field 'screenNameTextView'");
  }

  @Override public void unbind(T target) {
    target.thumbnailViewContainer = null;
    target.imageView = null;
    target.nameTextView = null;
    target.screenNameTextView = null;
  }
}
