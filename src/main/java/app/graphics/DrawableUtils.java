package app.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws drawables into bitmaps, for views that only take bitmaps (RemoteViews of the widgets).
 */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** The drawable resource drawn at its intrinsic size. */
    public static Bitmap getBitmap(int resId, Resources resources) {
        Drawable drawable = resources.getDrawable(resId, null);
        return toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * The drawable drawn into a new width x height bitmap. A bitmap drawable of that size gives its
     * own bitmap; a size below 1 (a drawable without an intrinsic size) counts as 1.
     */
    public static Bitmap toBitmap(Drawable drawable, int width, int height) {
        int w = Math.max(width, 1);
        int h = Math.max(height, 1);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && bitmap.getWidth() == w && bitmap.getHeight() == h) {
                return bitmap;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
