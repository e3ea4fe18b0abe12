package androidx.core.oneui.graphics.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Stands in for the vendor fork's androidx.core.oneui SeslStrokeDrawable: a rounded-rectangle
 * outline drawn with a gradient (the vendor's focus/edge stroke). The gradient's colours, stops
 * and angle sit in the state x (q, r, s); o(width) sets the stroke width, r(radius)/setRadius the
 * corner radius; the cached shader r and outline s are rebuilt when cleared or refreshed.
 */
public class SeslStrokeDrawable extends Drawable {
    /** The gradient of the stroke. */
    public static final class StrokeState {
        /** Colours along the gradient. */
        public int[] q = {0x33ffffff, 0x0dffffff};
        /** Where each colour sits, 0..1 (null: evenly spaced). */
        public float[] r;
        /** The gradient's angle in degrees (270: top to bottom). */
        public int s = 270;
    }

    public final StrokeState x = new StrokeState();
    /** The cached gradient shader; null until the next draw builds it. */
    public Shader r;
    /** The cached outline path; null until the next draw builds it. */
    public Path s;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mStrokeWidth = 1.0f;
    private float mRadius;

    public SeslStrokeDrawable(Context context, AttributeSet attrs) {
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /** Checks gradient stops against colours: same count, at least two, stops in 0..1 ascending. */
    public static void A(float[] stops, int[] colors) {
        if (colors == null || colors.length < 2) {
            throw new IllegalArgumentException("needs at least two colours");
        }
        if (stops != null) {
            if (stops.length != colors.length) {
                throw new IllegalArgumentException("stops and colours differ in count");
            }
            float last = 0f;
            for (float stop : stops) {
                if (stop < last || stop > 1f) {
                    throw new IllegalArgumentException("stops must rise within 0..1");
                }
                last = stop;
            }
        }
    }

    /** Sets the stroke width in pixels. */
    public void o(float width) {
        mStrokeWidth = width;
        p();
    }

    /** Sets the corner radius in pixels. */
    public void r(float radius) {
        mRadius = radius;
        p();
    }

    public void setRadius(float radius) {
        r(radius);
    }

    /** Drops the cached shader and outline so the next draw rebuilds them. */
    public void p() {
        r = null;
        s = null;
        invalidateSelf();
    }

    public void refreshStroke() {
        p();
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        p();
    }

    @Override
    public void draw(Canvas canvas) {
        android.graphics.Rect b = getBounds();
        if (b.isEmpty() || mStrokeWidth <= 0f) {
            return;
        }
        float half = mStrokeWidth / 2f;
        RectF rect = new RectF(b.left + half, b.top + half, b.right - half, b.bottom - half);
        if (s == null) {
            s = new Path();
            s.addRoundRect(rect, mRadius, mRadius, Path.Direction.CW);
        }
        if (r == null) {
            double angle = Math.toRadians(x.s);
            float cx = rect.centerX();
            float cy = rect.centerY();
            float dx = (float) (Math.cos(angle) * rect.width() / 2);
            float dy = (float) (-Math.sin(angle) * rect.height() / 2);
            r = new LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, x.q, x.r, Shader.TileMode.CLAMP);
        }
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setShader(r);
        canvas.drawPath(s, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
