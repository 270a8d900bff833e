/*
 * Lets the user pick a photo from the gallery or the camera, shows it in a zoomable square
 * preview, and turns the visible part into a saved palette. Each import button checks a storage
 * permission with a request code, and onRequestPermissionsResult maps that code back to the same
 * import. The picked image goes through loadImage, which reveals the generate section and shows
 * the image after fitBitmap has sized it. Both updatePreview and the save dialog snapshot whatever
 * the PhotoView currently shows, shrink it to a 128-pixel square, reduce its colours with Kmeans
 * and read the colours back. The preview only displays those colours, while saving stores the
 * image and colours as a Pallet and finishes with RESULT_OK.
 */
package net.garvalor.dotpict.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mlsdev.rximagepicker.RxImageConverters;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.garvalor.dotpict.R;
import net.garvalor.dotpict.callbacks.SimpleAnimationListener;
import net.garvalor.dotpict.dialogs.TitleDialogListener;
import net.garvalor.dotpict.models.Pallet;
import net.garvalor.dotpict.utils.DialogUtils;
import net.garvalor.dotpict.utils.Kmeans;
import net.garvalor.dotpict.utils.PermissionUtils;
import net.garvalor.dotpict.utils.ToastUtils;
import net.garvalor.dotpict.utils.Utils;
import net.garvalor.dotpict.views.SampleColorPalletView;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import uk.co.senab.photoview.PhotoView;

public class ImportPalletActivity extends AdActivity {

    @Bind(R.id.previewContainer) ViewGroup mPreviewContainer;
    @Bind(R.id.generateContainer) ViewGroup mGenerateContainer;
    @Bind(R.id.import_image_view) PhotoView mPreview;
    @Bind(R.id.downloadScrollview) ScrollView mScrollView;
    @Bind(R.id.color_pallet) SampleColorPalletView mSampleColorPalletView;
    @Bind(R.id.update_preview_button) Button mUpdatePreviewButton;
    public static final String PARAM_CANVAS_ID = "canvas_id";

    private static final int REQUEST_CODE_PERMISSION_GALLERY = 1;
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 2;
    /**
     * Side length, in pixels, of the square snapshot that colours are taken from and that is
     * stored as the palette image.
     */
    private static final int IMPORT_PALLET_SIZE = 128;
    /**
     * Side of the square frame, 256 dp converted to pixels, that loaded images are fitted into
     * before display.
     */
    private int mFrameSize = (int) Utils.dpToPixels(256);
    private boolean mDestroyed;
    private int[] mSizes;

    public static Intent createIntent(Context context) {
        return new Intent(context, ImportPalletActivity.class);
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);
        ButterKnife.bind(this);

        mSizes = getResources().getIntArray(R.array.canvas_sizes);

        // Zooming up to 10x lets the user narrow the region that later snapshots capture, since
        // only the visible part of the PhotoView is used.
        mPreview.setMaximumScale(10.0f);

        setupActionBar(getString(R.string.actionbar_title_import));
    }

    /**
     * Scales by the ratio of the larger overshooting side, then centres the result on a white
     * square. Example: 1000x500 into 768x768 gives widthRatio about 1.302 and heightRatio about
     * 0.651, so the ratio is 1/1.302 and the image becomes 768x384, drawn at (0, 192) on a 768x768
     * canvas.
     */
    private Bitmap fitBitmap(Bitmap original, int desiredWidth, int desiredHeight) {
        int width = original.getWidth();
        int height = original.getHeight();
        float widthRatio = (float) width / desiredWidth;
        float heightRatio = (float) height / desiredHeight;
        int newWidth = width;
        int newHeight = height;
        float ratio;
        if (heightRatio > widthRatio) {
            ratio = 1 / heightRatio;
        } else {
            ratio = 1 / widthRatio;
        }
        newWidth = Math.round(newWidth * ratio);
        newHeight = Math.round(newHeight * ratio);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(original, newWidth, newHeight, true);
        // Both sides take the larger scaled side, so the output is always square even when
        // desiredWidth and desiredHeight differ.
        int dstWidth  = Math.max(resizedBitmap.getWidth(), resizedBitmap.getHeight());
        int dstHeight = Math.max(resizedBitmap.getWidth(), resizedBitmap.getHeight());
        Bitmap dstBmp = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBmp);
        // The white fill shows in the letterbox bands and becomes part of later snapshots, so
        // white can show up among the extracted colours.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(
            resizedBitmap,
            (dstWidth  - resizedBitmap.getWidth())  / 2,
            (dstHeight - resizedBitmap.getHeight()) / 2,
            null);

        return dstBmp;
    }

    /**
     * On the first image the hidden generate section fades in over 500 ms and scrolls into view
     * once the fade ends; on later images it is already visible, so it just scrolls.
     */
    private void loadImage(Bitmap bitmap) {
        if (mGenerateContainer.getVisibility() == View.VISIBLE) {
            mScrollView.smoothScrollTo(0, mGenerateContainer.getTop());
        } else {
            mGenerateContainer.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(500);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mScrollView.smoothScrollTo(0, mGenerateContainer.getTop());
                }
            });
            mGenerateContainer.startAnimation(animation);
        }
        mPreview.setImageBitmap(fitBitmap(bitmap, mFrameSize, mFrameSize));
    }

    /**
     * Reveals or scrolls to the preview section in the same way as loadImage, then recomputes the
     * palette from the current zoom and pan of the PhotoView.
     */
    private void updatePreview() {
        if (mPreviewContainer.getVisibility() == View.VISIBLE) {
            mScrollView.smoothScrollTo(0, mPreviewContainer.getTop());
        } else { // アニメーションさせる
            mPreviewContainer.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(500);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mScrollView.smoothScrollTo(0, mPreviewContainer.getTop());
                }
            });
            mPreviewContainer.startAnimation(animation);
        }
        // The cached bitmap is copied before the cache is turned off, because turning it off
        // releases the cache that the copy is made from.
        mPreview.setDrawingCacheEnabled(true);
        Bitmap croppedBitmap = Bitmap.createBitmap(mPreview.getDrawingCache());
        mPreview.setDrawingCacheEnabled(false);
        Bitmap image = convertResizeAnd16colors(croppedBitmap, IMPORT_PALLET_SIZE);

        // The reduced 128x128 image is read back as a pixel grid and turned into the colour array
        // that the sample palette view displays.
        int[][] pixelData = Utils.bitmapToPixelData(image);
        int[] colors = Utils.pixelDataToColors(pixelData);
        mSampleColorPalletView.setColors(colors);
    }

    /**
     * Asks for a gallery image, converts the returned Uri to a Bitmap and passes it to loadImage;
     * a failure at any stage shows the import error toast instead.
     */
    private void importFromGallery() {
        RxImagePicker.with(this).requestImage(Sources.GALLERY).flatMap(new Func1<Uri, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(Uri uri) {
                return RxImageConverters.uriToBitmap(ImportPalletActivity.this, uri);
            }
        }).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                loadImage(bitmap);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.showInfo(ImportPalletActivity.this, getString(R.string.error_import_image));
            }
        });
    }

    /**
     * Same pipeline as importFromGallery, but the image comes from the camera.
     */
    private void importFromCamera() {
        RxImagePicker.with(this).requestImage(Sources.CAMERA).flatMap(new Func1<Uri, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(Uri uri) {
                return RxImageConverters.uriToBitmap(ImportPalletActivity.this, uri);
            }
        }).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                loadImage(bitmap);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.showInfo(ImportPalletActivity.this, getString(R.string.error_import_image));
            }
        });
    }

    /**
     * Filtering is off, so downscaling picks source pixels instead of blending them. This avoids
     * adding in-between colors before Kmeans.reduceColors runs. Any aspect ratio is forced to size x size.
     */
    private static Bitmap convertResizeAnd16colors(Bitmap bitmap, int size) {
        Bitmap result = Bitmap.createScaledBitmap(bitmap, size, size, false);
        result = Kmeans.reduceColors(result);
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request codes match those passed to PermissionUtils by the two import buttons, so a
        // grant resumes the import the user asked for.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_GALLERY :
                // An empty grantResults array, as when the request is interrupted, is treated like
                // a denial and nothing is imported.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    importFromGallery();
                }
                break;
            case REQUEST_CODE_PERMISSION_CAMERA :
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    importFromCamera();
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.update_preview_button)
    public void onUpatePreviewButtonClicked() { updatePreview(); }

    @OnClick(R.id.addComplete)
    public void loadComplete() {
        // Asks for a palette name with an empty default; only the positive button saves, and
        // cancelling leaves the activity open.
        DialogUtils.showTitleEditDialog(
                this,
                getString(R.string.input_pallet_name),
                "",
                new TitleDialogListener() {
                    @Override
                    public void OnPositiveButtonPushed(String name) {
                        // The snapshot is taken again here rather than reusing the last preview,
                        // so the saved palette follows the current zoom and pan even if the user
                        // never pressed the preview button.
                        mPreview.setDrawingCacheEnabled(true);
                        Bitmap croppedBitmap = Bitmap.createBitmap(mPreview.getDrawingCache());
                        mPreview.setDrawingCacheEnabled(false);
                        Bitmap bitmap = convertResizeAnd16colors(croppedBitmap, IMPORT_PALLET_SIZE);

                        Pallet pallet = new Pallet();
                        pallet.name = name;
                        pallet.nameJa = name;
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        // The reduced snapshot is stored as PNG bytes at quality 100.
                        pallet.image = stream.toByteArray();
                        // The creation date is stored as text in year-month-day form, taken from
                        // the device's current time.
                        pallet.createdOn = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                        pallet.official = false;
                        int[][] pixelData = Utils.bitmapToPixelData(bitmap);
                        // Colours are read from the same reduced bitmap that was stored as the
                        // image, so the stored image and colour string agree.
                        pallet.colors = Utils.colorsToString(Utils.pixelDataToColors(pixelData));
                        pallet.save();
                        ToastUtils.showInfo(ImportPalletActivity.this, getString(R.string.pallet_registered));
                        // RESULT_OK tells the caller that a new palette was saved.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }

                    @Override
                    public void OnNegativeButtonPushed() {
                    }
                }
        );
    }

    @OnClick(R.id.importFromGalleryButton)
    public void onImportFromGalleryButtonClick() {
        // The request code passed here is the one onRequestPermissionsResult switches on to start
        // the gallery import.
        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_PERMISSION_GALLERY)) {
            importFromGallery();
        }
    }

    @OnClick(R.id.importFromCameraButton)
    public void onImportFromCameraButtonClick() {
        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_PERMISSION_CAMERA)) {
            importFromCamera();
        }
    }
}
