/*
 * Two shared Paints are created once when the class loads, both with anti-aliasing, bitmap
 * filtering and dithering. SRC_IN_PAINT also uses SRC_IN, so its source shows only where the
 * destination already has alpha.
 */
package app.bitmap;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

// util for Paint
public abstract class PaintHolder
{
    // 공유 Paint 객체
    public static final Paint PLAIN_PAINT;
    public static final Paint SRC_IN_PAINT;

    static {
        PLAIN_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        SRC_IN_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        SRC_IN_PAINT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }
}
