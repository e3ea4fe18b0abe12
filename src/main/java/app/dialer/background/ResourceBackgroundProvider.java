/*
 * Draws a drawable resource as a bitmap stretched over the given rect. The bitmap is decoded on
 * first use and kept in a static cache that all instances share.
 */
package app.dialer.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.concurrent.ConcurrentHashMap;

import app.Logger2;
import contacts.storage.ContactLabels;
import graphics.BitmapUtils;
import graphics.Paints;

public final class ResourceBackgroundProvider extends ContactLabels {
    // Decoded bitmaps, keyed by drawable resource id.
    public static final ConcurrentHashMap<Integer, Bitmap> bitmapCache = new ConcurrentHashMap<>();
    public int resourceId;

    @Override
    public final void draw(Canvas canvas, Rect rect) {
        Bitmap bitmap = bitmapCache.get(resourceId);
        if (bitmap == null) {
            // The decode size comes from the first rect drawn; later draws of the same id reuse
            // that bitmap and let drawBitmap scale it to their own rect.
            bitmap = BitmapUtils.decodeScaledBitmap(Logger2.getContext().getResources(), this.resourceId, rect.width(), rect.height());
            if (bitmap == null) {
                Logger2.logError("ResourceBackgroundProvider", "bitmap is null : " + this.resourceId);
                return;
            }
            bitmapCache.put(this.resourceId, bitmap);
        }

        canvas.drawBitmap(bitmap, null, rect, Paints.bitmapPaint);
    }

    @Override
    public final int getSize() {
        return -1;
    }
}
