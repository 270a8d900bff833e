/*
 * Draws a colour list as square swatches, eight per row, each one eighth of the view's width.
 * Swatches fill left to right, then top to bottom, and setColors redraws.
 */
package net.garvalor.dotpict.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SampleColorPalletView extends View {

    private static final int COLUMNS = 8;

    private final Paint mPaint = new Paint();
    private int[] mColors = new int[0];

    public SampleColorPalletView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        mColors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = (float) getWidth() / COLUMNS;
        for (int i = 0; i < mColors.length; i++) {
            mPaint.setColor(mColors[i]);
            float left = i % COLUMNS * size;
            // Integer division picks the row, so index 9 lands in row 1, column 1.
            float top = i / COLUMNS * size;
            canvas.drawRect(left, top, left + size, top + size, mPaint);
        }
    }
}
