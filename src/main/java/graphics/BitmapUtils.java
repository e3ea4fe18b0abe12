package graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers for the drawn backgrounds (app.dialer.background.ResourceBackgroundProvider).
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Decodes a drawable resource at the given size: sampled down while it is at least twice as
     * large, then scaled to width x height. Returns null when the resource cannot be decoded or the
     * size is empty.
     */
    public static Bitmap decodeScaledBitmap(Resources resources, int resId, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeResource(resources, resId, options);
        if (decoded == null) {
            return null;
        }
        if (decoded.getWidth() == width && decoded.getHeight() == height) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }
}
