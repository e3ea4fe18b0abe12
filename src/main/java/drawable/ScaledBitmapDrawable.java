/*
 * Draws a bitmap assigned by the caller into a target rect with the shared SRC_IN paint, placing
 * it centered, center-cropped or stretched by the current scale type.
 */
package drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import app.bitmap.BitmapDrawing;
import app.bitmap.PaintHolder;
import foreground.ForegroundProvider;

public final class ScaledBitmapDrawable extends ForegroundProvider {
    public Bitmap bitmap;

    public ScaledBitmapDrawable(int mode, boolean flag) {
        super(mode, flag);
    }

    @Override
    public final void draw(Canvas canvas, Rect rect) {
        Bitmap bitmap = this.bitmap;
        // A recycled bitmap is skipped because drawing it would throw; the field must be set
        // before the first draw.
        if (bitmap.isRecycled()) {
            return;
        }
        ImageView.ScaleType scaleType = (ImageView.ScaleType) this.scaleType;
        Paint paint = PaintHolder.SRC_IN_PAINT;
        switch (scaleType) {
            case CENTER:
                BitmapDrawing.drawBitmapCentered(bitmap, canvas, rect, paint);
                break;
            case CENTER_CROP:
                BitmapDrawing.drawBitmapCenterCrop(bitmap, canvas, rect, paint);
                break;
            // Stretches the whole bitmap to fill the rect.
            default:
                canvas.drawBitmap(bitmap, (Rect) null, rect, paint);
                break;
        }
    }

    @Override
    public final void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
