/*
 * Glide transformation and shape drawer for a rounded-rectangle shape. transform rounds the
 * bitmap's corners with a radius of one eighth of its width. draw fills a rounded rectangle and,
 * when a stroke paint is set, outlines it inset by half the stroke width. The radius, stroke paint
 * and stroke width are public mutable fields; nothing in the class assigns the stroke fields, and
 * the first draw that finds the radius at zero fills it in. Equality and hash ignore all three
 * fields.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.shape.ShapePaints;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public final class RoundedRectTransformation extends BitmapTransformation implements ShapeDrawer {
    // Cache key bytes for this transformation.
    public static final byte[] signature = "com.samsung.android.dialtacts.common.photo.v2.provider.shape.RoundedRectTransformation"
            .getBytes(Key.CHARSET);
    /**
     * Zero means unset; once draw assigns it, later calls keep that value even when the bounds
     * change.
     */
    public float radius;
    public Paint strokePaint;
    public int strokeWidth;

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(signature);
    }

    @Override
    public final void draw(Canvas canvas, Rect bounds, int color) {
        ShapePaints.fillPaint.setColor(color);
        // Example: first bounds 80 tall give radius 10, and a later draw with bounds 160 tall
        // still uses 10.
        if (this.radius == 0.0F) {
            // Corner radius defaults to an eighth of the first drawn height.
            this.radius = (float)bounds.height() / 8.0F;
        }

        // The rectangle runs from the origin to bounds.right and bounds.bottom, so a nonzero
        // bounds.left or bounds.top widens it rather than shifting it.
        RectF rectF = new RectF(0.0F, 0.0F, (float)bounds.right, (float)bounds.bottom);
        canvas.drawRoundRect(rectF, this.radius, this.radius, ShapePaints.fillPaint);
        if (this.strokePaint != null) {
            // Integer halving keeps the outline inside the fill: stroke width 4 gives margin 2, so
            // on 100x100 bounds the outline spans 2 to 98.
            int margin = this.strokeWidth / 2;
            RectF strokeRectF = new RectF((float)margin, (float)margin, (float)bounds.right - (float)margin, (float)bounds.bottom - (float)margin);
            canvas.drawRoundRect(strokeRectF, this.radius, this.radius, this.strokePaint);
        }

    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a bitmap 160 pixels wide gets 20-pixel corners; the output keeps the input size
        // and ignores outWidth and outHeight.
        return TransformationUtils.roundedCorners(pool, toTransform, toTransform.getWidth() / 8);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof RoundedRectTransformation;
    }

    @Override
    public final int hashCode() {
        return 796318252;
    }
}
