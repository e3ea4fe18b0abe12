/*
 * Draws a placeholder photo tile: a filled background and a stroke in the same rectangle or
 * rounded rectangle, with a person icon centred at its own pixel size. Its fields are public with
 * no defaults in code. LetterTileProvider sets all of them before use, and draw needs fillPaint,
 * strokePaint, resources and context to be set.
 */
package app.contacts.photo;
import com.samsung.android.dialer.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.samsung.android.graphics.spr.SemPathRenderingDrawable;

public final class PlaceholderDrawable extends Drawable {
    public Paint fillPaint;
    public Paint strokePaint;
    public boolean isLargeIcon;
    public boolean isRounded;
    public int strokeWidth;
    public int cornerRadius;
    public Resources resources;

    public Context context;

    @Override
    public final void draw(Canvas canvas) {
        if (getBounds().isEmpty()) {
            return;
        }
        Rect rect = getBounds();
        // The strokeWidth inset is used only for the rounded shape; the square path fills the full
        // bounds.
        RectF rectF = new RectF(rect.left + strokeWidth, rect.top + strokeWidth, rect.right - strokeWidth, rect.bottom - strokeWidth);
        Paint paint = strokePaint;
        Paint paint2 = fillPaint;
        if (isRounded) {
            float f = cornerRadius;
            canvas.drawRoundRect(rectF, f, f, paint2);
            canvas.drawRoundRect(rectF, f, f, paint);
        } else {
            canvas.drawRect(rect, paint2);
            canvas.drawRect(rect, paint);
        }
        Bitmap bitmap = null;
        // The icon resource is loaded again on every draw.
        int i = isLargeIcon ? R.drawable.quantum_ic_person_white_60_dp : R.drawable.quantum_ic_person_white_36_dp;
        Context context = this.context;
        Drawable drawable = resources.getDrawable(i, context.getTheme());
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof SemPathRenderingDrawable) {
            bitmap = ((SemPathRenderingDrawable) drawable).getBitmap();
        } else if (drawable != null) {
            bitmap = drawable.getIntrinsicWidth() > 0 || drawable.getIntrinsicHeight() > 0 ?
                    Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888) :
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas2.getWidth(), canvas2.getHeight());
            drawable.draw(canvas2);
        }

        if (bitmap != null) {
            Rect rect2 = new Rect();
            rect2.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The icon keeps its pixel size and is centred: bounds 0,0,100,100 with a 36 by 36
            // bitmap give 32,32,68,68.
            int width = bitmap.getWidth() / 2;
            int height = bitmap.getHeight() / 2;
            Rect copyBounds = copyBounds();
            copyBounds.set(
                    copyBounds.centerX() - width,
                    copyBounds.centerY() - height,
                    copyBounds.centerX() + width,
                    copyBounds.centerY() + height
            );
            canvas.drawBitmap(bitmap, rect2, copyBounds, null);
        }
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha reaches only the fill; the stroke and the icon are drawn unchanged.
     */
    @Override
    public final void setAlpha(int i) {
        fillPaint.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
