// Stand-in for RxImagePicker (not served by the registries here): HiddenActivity runs a real gallery pick
// or camera capture and the picked image's Uri is emitted; a camera's bitmap is written to the cache first.
package com.mlsdev.rximagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxImagePicker {

    private static PublishSubject<Uri> sPickedImage;
    private final Context mContext;

    private RxImagePicker(Context context) {
        mContext = context;
    }

    public static RxImagePicker with(Context context) {
        return new RxImagePicker(context);
    }

    public Observable<Uri> requestImage(Sources source) {
        sPickedImage = PublishSubject.create();
        mContext.startActivity(new Intent(mContext, HiddenActivity.class).putExtra("source", source));
        return sPickedImage;
    }

    public static class HiddenActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                startActivityForResult(getIntent().getSerializableExtra("source") == Sources.CAMERA
                        ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE) : new Intent(Intent.ACTION_PICK).setType("image/*"), 0);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            finish();
            if (resultCode == RESULT_OK && data.getData() != null) {
                sPickedImage.onNext(data.getData());
            } else if (resultCode == RESULT_OK) {
                File file = new File(getCacheDir(), "camera.png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    sPickedImage.onError(e);
                }
                sPickedImage.onNext(Uri.fromFile(file));
            }
            sPickedImage.onCompleted();
        }
    }
}
