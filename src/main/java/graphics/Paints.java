package graphics;

import android.graphics.Paint;

/**
 * Shared paints for drawing into a canvas.
 */
public final class Paints {
    /** Draws a bitmap scaled into a rect, with bitmap filtering so scaling stays smooth. */
    public static final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private Paints() {
    }
}
