// Stand-in for RxImagePicker's RxImageConverters: decodes a picked image.
package com.mlsdev.rximagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

import rx.Observable;

public class RxImageConverters {

    public static Observable<Bitmap> uriToBitmap(Context context, Uri uri) {
        return Observable.fromCallable(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        });
    }
}
