package app.shape;

import android.graphics.Paint;

/**
 * The paint the photo shape drawers fill their shape with. It is shared: each drawer sets its
 * colour right before drawing, so the colour last set stays on it.
 */
public final class ShapePaints {
    // Flags 7 combine anti-aliasing, bitmap filtering and dithering; the style stays FILL.
    public static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    private ShapePaints() {
    }
}
