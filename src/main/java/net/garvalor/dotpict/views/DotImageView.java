/*
 * ImageView that turns off bitmap filtering on every drawable it is given, so scaled pixel art
 * shows hard square dots.
 */
package net.garvalor.dotpict.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Dots stay sharp: no bitmap filtering. */
public class DotImageView extends ImageView {

    public DotImageView(Context context) {
        this(context, null);
    }

    public DotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A null drawable clears the image and needs no flag.
        if (drawable != null) {
            drawable.setFilterBitmap(false);
        }
        super.setImageDrawable(drawable);
    }
}
