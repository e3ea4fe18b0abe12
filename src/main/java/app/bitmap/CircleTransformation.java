/*
 * Glide transformation and shape drawer for a circular shape. transform crops the loaded bitmap to
 * a circle through Glide's circleCrop. draw paints a filled circle in the given color and, when
 * the stroke width is positive, an outline. The stroke color and width from the constructor are
 * read only by draw. Glide treats every instance as the same transformation, because identity
 * rests on the fixed signature bytes, an equals that accepts any instance of the class, and a
 * constant hash.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.shape.ShapePaints;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public final class CircleTransformation extends BitmapTransformation implements ShapeDrawer {
    // Cache key bytes for this transformation.
    public static final byte[] signature = "com.samsung.android.dialtacts.common.photo.v2.provider.shape.CircleTransformation"
            .getBytes(Key.CHARSET);
    public final int strokeWidth;
    public final Paint strokePaint;

    public CircleTransformation(int strokeColor, int strokeWidth) {
        this.strokeWidth = strokeWidth;
        // Flags 7 combine Paint's ANTI_ALIAS (1), FILTER_BITMAP (2) and DITHER (4) flags.
        this.strokePaint = new Paint(7);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth((float)strokeWidth);
        this.strokePaint.setColor(strokeColor);
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the fixed signature feeds the disk cache key, so the stroke color and width do not
        // change the key.
        messageDigest.update(signature);
    }

    @Override
    public final void draw(Canvas canvas, Rect bounds, int color) {
        ShapePaints.fillPaint.setColor(color);
        // The center is placed at (radius, radius) from the canvas origin, not from bounds.left
        // and bounds.top, and the width alone sets the size; for example, bounds 100 wide give
        // center (50, 50) and radius 50.
        float radius = (float)bounds.width() / 2.0F;
        canvas.drawCircle(radius, radius, radius, ShapePaints.fillPaint);
        // A zero or negative width skips the outline. The inset uses integer halving, so a width
        // of 5 insets by 2, and on radius 50 the outline radius is 48.
        if (this.strokeWidth > 0) {
            // Inset the outline by half the stroke so it stays inside the circle.
            canvas.drawCircle(radius, radius, radius - (float)(this.strokeWidth / 2), this.strokePaint);
        }

    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's circleCrop takes its output bitmap from the pool and sizes it to outWidth by
        // outHeight.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof CircleTransformation;
    }

    @Override
    public final int hashCode() {
        return -368821721;
    }
}
