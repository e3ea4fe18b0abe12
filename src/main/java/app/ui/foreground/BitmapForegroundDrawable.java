/*
 * Draws a held Bitmap into the given bounds with a shared plain paint, using the scale type that
 * F0 stores in b: centered, center-cropped, or stretched for any other type.
 */
package app.ui.foreground;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import androidx.core.app.m_2;

import app.bitmap.BitmapDrawing;
import app.bitmap.PaintHolder;

public final class BitmapForegroundDrawable extends m_2 {
    /**
     * Must be set before A0 runs; A0 dereferences it without a null check.
     */
    public Bitmap bitmap;

    public BitmapForegroundDrawable(int type) {
        super(type);
    }

    @Override
    public final void A0(Canvas dst, Rect boundsRect) {
        Bitmap bitmap = this.bitmap;
        // Drawing a recycled bitmap throws on a Canvas, so a recycled one is skipped and nothing
        // is drawn.
        if (bitmap.isRecycled()) {
            return;
        }
        switch ((ImageView.ScaleType) this.b) {
            case CENTER:
                BitmapDrawing.drawBitmapCentered(bitmap, dst, boundsRect, PaintHolder.PLAIN_PAINT);
                break;
            case CENTER_CROP:
                BitmapDrawing.drawBitmapCenterCrop(bitmap, dst, boundsRect, PaintHolder.PLAIN_PAINT);
                break;
            default:
                // A null source rect takes the whole bitmap, stretched to fill the bounds without
                // keeping its aspect ratio.
                dst.drawBitmap(bitmap, (android.graphics.Rect) null, boundsRect, PaintHolder.PLAIN_PAINT);
                break;
        }
    }

    @Override
    public final void F0(ImageView.ScaleType scaleType) {
        // The stored scale type is read by A0 on the next draw.
        this.b = scaleType;
    }
}
