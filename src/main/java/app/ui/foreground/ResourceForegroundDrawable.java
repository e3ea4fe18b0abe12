/*
 * Draws a drawable resource as a bitmap into the given bounds, scaled per the stored scale type.
 * Bitmaps are loaded on first draw and cached by resource id in a static map shared by all
 * instances. Each instance paints with its own Paint, which may carry a color tint. The shared
 * Paint is created once, on demand, by initPaint.
 */
package app.ui.foreground;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.widget.ImageView;

import androidx.core.app.m_2;

import java.util.concurrent.ConcurrentHashMap;

import app.Logger2;

import app.bitmap.BitmapDrawing;

public final class ResourceForegroundDrawable extends m_2 {
    /**
     * Keyed by resource id; nothing in this class removes entries, so a loaded bitmap is reused by
     * every later draw of that id.
     */
    public static final ConcurrentHashMap<Integer, Bitmap> bitmapCache = new ConcurrentHashMap<>();
    /**
     * volatile lets the double-checked initPaint publish a fully built Paint to other threads.
     */
    public static volatile Paint sharedPaint = null;
    public final int resId;
    private final Paint paint;

    public ResourceForegroundDrawable(int resId) {
        super(1);
        this.resId = resId;
        initPaint();
        // Each instance draws with its own paint, so its filter does not affect other instances.
        this.paint = new Paint(7);
        sharedPaint.setColorFilter(null);
    }

    // Lazily creates the shared paint with double-checked locking.
    public static void initPaint() {
        if (sharedPaint == null) {
            synchronized (ResourceForegroundDrawable.class) {
                if (sharedPaint == null) {
                    sharedPaint = new Paint(7);
                }
            }
        }
    }

    @Override
    public final void A0(Canvas dst, Rect boundsRect) {
        // The lookup and the put are separate steps, so two first draws at once may both load the
        // bitmap, and the later put replaces the earlier entry.
        Bitmap bitmap = bitmapCache.get(Integer.valueOf(this.resId));
        if (bitmap == null) {
            bitmap = BitmapDrawing.loadBitmap(Logger2.getContext().getResources(), this.resId);
            if (bitmap == null) {
                // A failed load is not cached, so the next draw tries to load it again.
                Logger2.warn("ResourceForegroundProvider", "bitmap is null : " + this.resId);
                return;
            }
            bitmapCache.put(Integer.valueOf(this.resId), bitmap);
        }
        switch ((ImageView.ScaleType) this.b) {
            case CENTER:
                BitmapDrawing.drawBitmapCentered(bitmap, dst, boundsRect, this.paint);
                return;
            case CENTER_CROP:
                BitmapDrawing.drawBitmapCenterCrop(bitmap, dst, boundsRect, this.paint);
                return;
            default:
                dst.drawBitmap(bitmap, (android.graphics.Rect) null, boundsRect, this.paint);
                return;
        }
    }

    public ResourceForegroundDrawable(int resId, int colorResId) {
        super(1);
        this.resId = resId;
        initPaint();
        this.paint = new Paint(7);
        // -1 means no tint.
        if (colorResId == -1) {
            this.paint.setColorFilter(null);
        } else {
            // SRC_IN keeps the bitmap's alpha and fills its shape with the color, which is
            // resolved without a theme.
            this.paint.setColorFilter(new PorterDuffColorFilter(Logger2.getContext().getResources().getColor(colorResId, null), PorterDuff.Mode.SRC_IN));
        }
    }
}
