/*
 * Builds intents for the canvas screen in two modes: reopen a saved canvas by its row id, or start
 * blank from a colour list and a side length.
 */
package net.garvalor.dotpict.mvp.canvas;

import android.content.Context;
import android.content.Intent;

import net.garvalor.dotpict.activities.BaseActivity;

/** Belongs to the rest of the program. */
public class CanvasActivity extends BaseActivity {

    public static final String EXTRA_CANVAS_ID = "canvas_id";
    public static final String EXTRA_COLORS = "colors";
    public static final String EXTRA_CANVAS_SIZE = "canvas_size";

    public static Intent createIntent(Context context, long canvasId) {
        return new Intent(context, CanvasActivity.class).putExtra(EXTRA_CANVAS_ID, canvasId);
    }

    /**
     * This form sets no canvas id extra, only the colours and the size.
     */
    public static Intent createIntent(Context context, int[] colors, int canvasSize) {
        return new Intent(context, CanvasActivity.class).putExtra(EXTRA_COLORS, colors).putExtra(EXTRA_CANVAS_SIZE, canvasSize);
    }
}
