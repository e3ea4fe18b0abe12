package androidx.core.app;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

/**
 * The project's photo foreground painter (not an AndroidX class: the shrinker moved it into this
 * package under this name, and its subclasses app.ui.foreground.BitmapForegroundDrawable and
 * ResourceForegroundDrawable extend it by that name). A painter draws one image into the bounds
 * it is given on a canvas, scaled by its scale type; the photo drawable (app.photo.CardDrawable
 * kind 2) and the call-log photo layout hold it as a request's foreground or placeholder.
 */
public abstract class m_2 {
    /** The painter type its subclass passes (1 for the bitmap and resource painters). */
    public final int a;

    /** The scale type (an ImageView.ScaleType) the image is drawn with; null until one is set. */
    public Object b;

    public m_2(int type) {
        this.a = type;
    }

    /** Draws the image into bounds on the canvas. */
    public abstract void A0(Canvas canvas, Rect bounds);

    /** Sets the scale type the next draws use. */
    public void F0(ImageView.ScaleType scaleType) {
        this.b = scaleType;
    }
}
