/*
 * Wraps a drawable and can paint a shared badge bitmap over its lower-right quarter. The first
 * constructor call loads the badge for all instances and then clears the static flag. Bounds,
 * alpha and the color filter go to both this drawable and the wrapped one, so both draw in the
 * same area with the same effects.
 */
package app.drawable.badge;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.ui2.ContactPhotoUtils;

public final class BadgedDrawable extends Drawable {

    public static Bitmap badgeBitmap;

    /**
     * True until the first instance has made its load attempt; volatile so that the unlocked check
     * sees a reset made by another thread.
     */
    public static volatile boolean initialized = true;

    public final Drawable drawable;
    public final Paint paint = new Paint();
    public final int badgeType;
    public Rect badgeBounds;

    public BadgedDrawable(Resources resources, Drawable drawable, int badgeType) {
        this.drawable = drawable;
        this.badgeType = badgeType;
        // The shared badge bitmap is loaded only once for all instances.
        if (initialized) {
            synchronized (BadgedDrawable.class) {
                // Checking again under the lock stops two threads that both passed the outer check
                // from loading the bitmap twice.
                if (initialized) {
                    // When the first feature value equals this string the badge stays null, so
                    // draw() paints only the wrapped drawable.
                    if (!"whowho".equals(CscFeatureUtil.getFirstCscFeature())) {
                        badgeBitmap = ContactPhotoUtils.loadContactPhotoBitmap(resources, 1, false);
                    }
                    initialized = false;
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
        if (badgeBitmap != null && badgeType == 1) {
            if (badgeBounds == null) {
                badgeBounds = new Rect();
            }
            // Recomputed on every draw from the current bounds. For example,
            // bounds (0,0,100,100) give (50,50,100,100).
            badgeBounds.set(getBounds().centerX(), getBounds().centerY(), getBounds().right, getBounds().bottom);
            canvas.drawBitmap(badgeBitmap, null, badgeBounds, paint);
        }
    }

    @Override
    public int getOpacity() {
        // -3 and -1 are PixelFormat.TRANSLUCENT and OPAQUE. The result is opaque only when a badge
        // exists without alpha, paint alpha is 255 and the wrapped drawable isn't translucent.
        return (badgeBitmap == null || badgeBitmap.hasAlpha() || paint.getAlpha() < 255 || drawable.getOpacity() == -3) ? -3 : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int i) {
        // Invalidates only when the alpha actually changes, but always passes it on to the wrapped
        // drawable.
        if (i != paint.getAlpha()) {
            paint.setAlpha(i);
            invalidateSelf();
        }
        drawable.setAlpha(i);
    }

    @Override
    public void setBounds(Rect rect) {
        super.setBounds(rect);
        drawable.setBounds(rect);
    }

    @Override
    public void setBounds(int i, int i2, int i3, int i4) {
        super.setBounds(i, i2, i3, i4);
        drawable.setBounds(i, i2, i3, i4);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
        drawable.setColorFilter(colorFilter);
    }
}
