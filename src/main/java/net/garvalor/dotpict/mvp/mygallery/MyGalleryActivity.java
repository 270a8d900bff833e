/*
 * Gives callers an explicit intent that opens MyGalleryActivity, with no extras attached.
 */
package net.garvalor.dotpict.mvp.mygallery;

import android.content.Context;
import android.content.Intent;

import net.garvalor.dotpict.activities.BaseActivity;

/** Belongs to the rest of the program. */
public class MyGalleryActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MyGalleryActivity.class);
    }
}
