/*
 * Connects ImportPalletActivity's views to its fields and its clicks to its methods: bind finds
 * each view by id in source, casts it into a field and attaches click handlers, and unbind clears
 * the fields. findRequiredView throws when an id is absent from the layout, so the layout must
 * keep every one of these ids. Each message string only names the field or method for that
 * failure.
 */
package net.garvalor.dotpict.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.garvalor.dotpict.R;

public class ImportPalletActivity$$ViewBinder<T extends net.garvalor.dotpict.activities.ImportPalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.previewContainer, "field 'mPreviewContainer'");
    target.mPreviewContainer = finder.castView(view, R.id.previewContainer, "field 'mPreviewContainer'");
    view = finder.findRequiredView(source, R.id.generateContainer, "field 'mGenerateContainer'");
    target.mGenerateContainer = finder.castView(view, R.id.generateContainer, "field 'mGenerateContainer'");
    view = finder.findRequiredView(source, R.id.import_image_view, "field 'mPreview'");
    target.mPreview = finder.castView(view, R.id.import_image_view, "field 'mPreview'");
    view = finder.findRequiredView(source, R.id.downloadScrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.downloadScrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.color_pallet, "field 'mSampleColorPalletView'");
    target.mSampleColorPalletView = finder.castView(view, R.id.color_pallet, "field 'mSampleColorPalletView'");
    // One lookup serves both the field and the click handler. The handler calls
    // onUpatePreviewButtonClicked, so the target method must keep exactly that name.
    view = finder.findRequiredView(source, R.id.update_preview_button, "field 'mUpdatePreviewButton' and method 'onUpatePreviewButtonClicked'");
    target.mUpdatePreviewButton = finder.castView(view, R.id.update_preview_button, "field 'mUpdatePreviewButton'");
    // DebouncingOnClickListener ignores a click that lands before the main thread has run again,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUpatePreviewButtonClicked();
      }
    });
    // The next three views get click handlers only and no fields, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.addComplete, "method 'loadComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loadComplete();
      }
    });
    view = finder.findRequiredView(source, R.id.importFromGalleryButton, "method 'onImportFromGalleryButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImportFromGalleryButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.importFromCameraButton, "method 'onImportFromCameraButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImportFromCameraButtonClick();
      }
    });
  }

  /**
   * Only the activity's view references are dropped. The click listeners stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mPreviewContainer = null;
    target.mGenerateContainer = null;
    target.mPreview = null;
    target.mScrollView = null;
    target.mSampleColorPalletView = null;
    target.mUpdatePreviewButton = null;
  }
}
