/*
 * Draws an image resource into a target rect, decoding each resource id once into a static cache
 * that every instance shares. Each instance draws through its own optionally tinted paint, placing
 * the bitmap centered, center-cropped or stretched by the scale type kept in the base class.
 */
package drawable;

import app.Logger2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.widget.ImageView;

import app.bitmap.BitmapDrawing;
import foreground.ForegroundProvider;

import java.util.concurrent.ConcurrentHashMap;

public final class ResourceBitmapDrawable extends ForegroundProvider {
    public static final ConcurrentHashMap bitmapCache = new ConcurrentHashMap();
    public static volatile Paint sharedPaint = null;
    public final int resId;
    /**
     * Each instance draws with its own paint, so its tint does not affect other instances.
     */
    private final Paint paint = new Paint(7);

    public ResourceBitmapDrawable(int resId) {
        super(2, false);
        this.resId = resId;
        initPaint();
        sharedPaint.setColorFilter(null);
    }

    public ResourceBitmapDrawable(int resId, int colorResId) {
        super(2, false);
        this.resId = resId;
        initPaint();
        // A colorResId of -1 means untinted; any other value is resolved to a color and applied
        // with SRC_IN, which keeps the bitmap's alpha shape and fills it with that color.
        if (colorResId == -1) {
            paint.setColorFilter(null);
        } else {
            paint.setColorFilter(new PorterDuffColorFilter(Logger2.getContext().getResources().getColor(colorResId, null), PorterDuff.Mode.SRC_IN));
        }
    }

    public static void initPaint() {
        if (sharedPaint == null) {
            // The volatile field lets the unlocked check see a paint made by another thread, and
            // the lock keeps two threads from both creating one.
            synchronized (ResourceBitmapDrawable.class) {
                if (sharedPaint == null) {
                    sharedPaint = new Paint(7);
                }
            }
        }
    }

    @Override
    public final void draw(Canvas canvas, Rect rect) {
        ConcurrentHashMap concurrentHashMap = bitmapCache;
        Bitmap bitmap = (Bitmap) concurrentHashMap.get(this.resId);
        // On a cache miss the bitmap is decoded and stored; two threads missing at once may both
        // decode, and the later put replaces the earlier entry.
        if (bitmap == null) {
            bitmap = BitmapDrawing.loadBitmap(Logger2.getContext().getResources(), this.resId);
            // A failed decode is logged and nothing is drawn or cached, so the next draw tries to
            // load it again.
            if (bitmap == null) {
                Logger2.error("ResourceForegroundProvider", "bitmap is null : " + this.resId);
                return;
            }
            concurrentHashMap.put(this.resId, bitmap);
        }
        switch ((ImageView.ScaleType) this.scaleType) {
            case CENTER:
                BitmapDrawing.drawBitmapCentered(bitmap, canvas, rect, paint);
                break;
            case CENTER_CROP:
                BitmapDrawing.drawBitmapCenterCrop(bitmap, canvas, rect, paint);
                break;
            // A null source rect takes the whole bitmap, stretched to the target rect without
            // keeping its aspect ratio.
            default:
                canvas.drawBitmap(bitmap, (Rect) null, rect, paint);
                break;
        }
    }
}
