/*
 * Wraps another drawable and, for badge type 1, draws a shared spam badge bitmap over its
 * bottom-right quarter. Bounds, alpha, colour filter and intrinsic size are forwarded to the
 * wrapped drawable, so it lays out and fades together with the wrapper. The badge bitmap is loaded
 * once, by the first instance constructed, and kept in a static field.
 */
package app.contacts.photo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.calendar.BitmapUtils;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

public final class SpamBadgeDrawable extends Drawable {

    public static Bitmap spamBadge;
    public static volatile boolean badgeInitialized = true;
    public final int badgeType;
    public final Paint badgePaint = new Paint();
    public Rect badgeBounds;

    public final Drawable wrapped;

    /**
     * Both overloads pass the bounds on, because draw delegates to wrapped and it must fill the
     * same area.
     */
    @Override
    public final void setBounds(Rect rect) {
        super.setBounds(rect);
        wrapped.setBounds(rect);
    }

    @Override
    public final void setBounds(int i, int i2, int i3, int i4) {
        super.setBounds(i, i2, i3, i4);
        wrapped.setBounds(i, i2, i3, i4);
    }

    public SpamBadgeDrawable(Resources resources, Drawable drawable, int i2) {
        this.wrapped = drawable;
        this.badgeType = i2;
        // Double-checked lock loads the badge once for all instances. When getRallaTorCP(1) is
        // "whowho", spamBadge stays null and no badge is drawn.
        if (badgeInitialized) {
            synchronized (SpamBadgeDrawable.class) {
                if (badgeInitialized) {
                    if (!"whowho".equals(CscFeatureUtil.getRallaTorCP(1))) {
                        spamBadge = BitmapUtils.getTypeBitmap(resources, 1, false);
                    }
                    badgeInitialized = false;
                }
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        wrapped.draw(canvas);
        // Any badgeType other than 1 draws only the wrapped drawable.
        if (spamBadge != null && badgeType == 1) {
            // Recomputed on every draw, so later bounds changes move the badge.
            // Bounds 0,0,100,100 give 50,50,100,100.
            if (badgeBounds == null) {
                badgeBounds = new Rect();
            }
            badgeBounds.set(getBounds().centerX(), getBounds().centerY(), getBounds().right, getBounds().bottom);
            // A null source rect scales the whole badge bitmap into the quarter.
            canvas.drawBitmap(spamBadge, null, badgeBounds, badgePaint);
        }
    }

    @Override
    public final int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public final int getOpacity() {
        // Reports OPAQUE only when a badge exists with no alpha channel, badgePaint is fully
        // opaque and wrapped is not TRANSLUCENT. Every other case reports TRANSLUCENT.
        return (spamBadge == null || spamBadge.hasAlpha() || badgePaint.getAlpha() < 255 || wrapped.getOpacity() == PixelFormat.TRANSLUCENT) ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    @Override
    public final void setAlpha(int i) {
        // Invalidates only when the badge alpha changes, while wrapped receives the value every
        // time.
        if (i != badgePaint.getAlpha()) {
            badgePaint.setAlpha(i);
            invalidateSelf();
        }
        wrapped.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        badgePaint.setColorFilter(colorFilter);
        invalidateSelf();
        wrapped.setColorFilter(colorFilter);
    }
}
