package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stands in for the vendor fork's androidx.appcompat.widget.SeslProgressBar: the platform
 * ProgressBar, with the vendor's animated "visual progress" of one drawable layer: r(layerId,
 * fraction) draws that layer at the fraction (0..1), and m0 keeps the fraction last drawn.
 */
public class SeslProgressBar extends ProgressBar {
    /** The visual progress (0..1) last drawn by r(int, float). */
    public float m0;

    public SeslProgressBar(Context context) {
        super(context);
    }

    public SeslProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeslProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Draws the layer with the id (android.R.id.progress ...) at the fraction of its length. */
    public void r(int layerId, float fraction) {
        m0 = fraction;
        Drawable d = getCurrentDrawable();
        Drawable layer = d;
        if (d instanceof LayerDrawable) {
            Drawable found = ((LayerDrawable) d).findDrawableByLayerId(layerId);
            if (found != null) {
                layer = found;
            }
        }
        if (layer != null) {
            layer.setLevel((int) (fraction * 10000));
        } else {
            invalidate();
        }
    }
}
