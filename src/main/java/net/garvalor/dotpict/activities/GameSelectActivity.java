/*
 * Gives callers an explicit intent that opens GameSelectActivity, with no extras attached.
 */
package net.garvalor.dotpict.activities;

import android.content.Context;
import android.content.Intent;

/** Belongs to the rest of the program. */
public class GameSelectActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, GameSelectActivity.class);
    }
}
