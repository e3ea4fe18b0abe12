/*
 * Glide transformation and shape drawer for a square shape. draw fills the whole bounds rectangle
 * with the given color through the shared fill paint. transform passes the bitmap to Glide's
 * roundedCorners with a 1-pixel radius. Cache identity rests on the fixed signature, an equals
 * that holds for any instance, and a constant hash.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.shape.ShapePaints;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public final class RectTransformation extends BitmapTransformation implements ShapeDrawer {
    // Cache key bytes for this transformation.
    public static final byte[] signature = "com.samsung.android.dialtacts.common.photo.v2.provider.shape.RectTransformation"
            .getBytes(Key.CHARSET);

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(signature);
    }

    @Override
    public final void draw(Canvas canvas, Rect bounds, int color) {
        // The fill paint is shared through ShapePaints, so its color is set right before each use.
        ShapePaints.fillPaint.setColor(color);
        canvas.drawRect(bounds, ShapePaints.fillPaint);
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not read, so the result keeps the input bitmap's size.
        return TransformationUtils.roundedCorners(pool, toTransform, 1);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof RectTransformation;
    }

    @Override
    public final int hashCode() {
        return -1872554053;
    }
}
