/*
 * Sets up the path, paints, and gradient color and stop arrays used to draw a shadow. The
 * constructor only configures this state and draws nothing.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPainter {
    public static final float[] ambientStops;
    public static final int[] ambientColors;
    public static final float[] penumbraStops;
    public static final int[] penumbraColors;
    static {
        // The color arrays start zero-filled, which is fully transparent. Each has as many entries
        // as its stop array: 3 for ambient and 4 for penumbra.
        ambientColors = new int[3];
        float[] ambscale = new float[]{0.0f, 0.5f, 1.0f};
        ambientStops = ambscale;
        penumbraColors = new int[4];
        float[] penscale = new float[]{0.0f, 0.0f, 0.5f, 1.0f};
        penumbraStops = penscale;
    }
    public final Path shapePath = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    // Black with decreasing alpha for the start, middle and end of the shadow
    public int ambientAlpha = ColorUtils.setAlphaComponent(-16777216, 68);
    public int penumbraAlpha = ColorUtils.setAlphaComponent(-16777216, 20);
    public int umbraAlpha = ColorUtils.setAlphaComponent(-16777216, 0);
    public final Paint blurPaint;
    public final Paint outlinePaint;

    public ShadowPainter() {
        super();
        this.shadowPaint.setColor(this.ambientAlpha);
        this.clearPaint.setColor(0);
        // 4 is the dither flag
        Paint paint = new Paint(4);
        paint.setStyle(Paint.Style.FILL);
        this.blurPaint = paint;
        // The Paint copy constructor gives outlinePaint the same dither flag and FILL style as
        // blurPaint, as a separate Paint object.
        this.outlinePaint = new Paint(this.blurPaint);
    }
}
