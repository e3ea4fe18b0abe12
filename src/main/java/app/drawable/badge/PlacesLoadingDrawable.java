/*
 * Draws a loading placeholder tile: a filled shape with an outline, rounded by a grid- or
 * list-specific radius when rounded corners are on, and the matching loading icon centred at its
 * own pixel size. The paints and sizes are fixed in the constructor from resources. draw reloads
 * the icon on every call and turns it into a bitmap, rendering drawables that are neither bitmap
 * nor path drawables into a new bitmap first. Alpha reaches only the fill, and colour filters are
 * ignored.
 */
package app.drawable.badge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.samsung.android.dialer.R;
import com.samsung.android.graphics.spr.SemPathRenderingDrawable;

public final class PlacesLoadingDrawable extends Drawable{

    public final Context context;
    public final Paint fillPaint;
    public final boolean gridMode;
    public final int cornerRadius;
    public final boolean roundedCorners;
    public final Paint strokePaint;
    public final int strokeWidth;
    public final Resources resources;

    /**
     * gridMode selects both the corner radius and the loading icon; roundedCorners selects rounded
     * over square shapes.
     */
    public PlacesLoadingDrawable(Context context, boolean gridMode, boolean roundedCorners) {
        this.fillPaint = new Paint();
        this.strokePaint = new Paint();
        this.context = context;
        this.resources = context.getResources();
        this.gridMode = gridMode;
        this.roundedCorners = roundedCorners;
        this.cornerRadius = resources.getDimensionPixelSize(gridMode ? R.dimen.places_grid_item_radius : R.dimen.places_list_item_radius);
        fillPaint.setFilterBitmap(true);
        fillPaint.setDither(true);
        fillPaint.setColor(resources.getColor(R.color.places_loading_image_background_color, null));
        strokePaint.setStyle(Paint.Style.STROKE);
        this.strokeWidth = resources.getDimensionPixelSize(R.dimen.places_loading_image_stroke_width);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(resources.getColor(R.color.places_loading_image_stroke_color, null));
    }

    @Override
    public final void draw(Canvas canvas) {
        Bitmap bitmapForDrawable;
        if (getBounds().isEmpty()) {
            return;
        }
        Rect bounds = getBounds();
        // Inset by strokeWidth on each side for the rounded shape; the square branch draws on the
        // full bounds instead.
        RectF rect = new RectF(bounds.left + strokeWidth, bounds.top + strokeWidth, bounds.right - strokeWidth, bounds.bottom - strokeWidth);
        if (roundedCorners) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
        } else {
            canvas.drawRect(bounds, fillPaint);
            canvas.drawRect(bounds, strokePaint);
        }

        int drawableId = gridMode ? R.drawable.phone_places_ic_main_loading : R.drawable.phone_places_ic_list_loading;
        // The icon is fetched with the context's theme on every draw and is not cached.
        Drawable drawable = resources.getDrawable(drawableId, context.getTheme());
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmapForDrawable = bitmapDrawable.getBitmap();
        } else if (drawable instanceof SemPathRenderingDrawable) {
            SemPathRenderingDrawable semDrawable = (SemPathRenderingDrawable) drawable;
            bitmapForDrawable = semDrawable.getBitmap();
        } else {
            if (drawable != null) {
                // A drawable without a positive intrinsic size is rendered into a 1x1 bitmap,
                // because createBitmap rejects zero sizes.
                if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    bitmapForDrawable = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                } else {
                    bitmapForDrawable = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas recordingCanvas = new Canvas(bitmapForDrawable);
                drawable.setBounds(0, 0, recordingCanvas.getWidth(), recordingCanvas.getHeight());
                drawable.draw(recordingCanvas);
            } else {
                bitmapForDrawable = null;
            }
        }

        if (bitmapForDrawable != null) {
            Rect bitmapRect = new Rect();
            bitmapRect.set(0, 0, bitmapForDrawable.getWidth(), bitmapForDrawable.getHeight());
            // The target starts half the icon size before the centre and spans the icon's full
            // width and height, so odd sizes are kept too.
            int halfWidth = bitmapForDrawable.getWidth() / 2;
            // Example: a 25x25 icon in 100x100 bounds gives a half size of 12 and a target from 38
            // to 63, which is exactly 25 px wide.
            int halfHeight = bitmapForDrawable.getHeight() / 2;
            Rect centerRect = copyBounds();
            centerRect.set(centerRect.centerX() - halfWidth, centerRect.centerY() - halfHeight, centerRect.centerX() - halfWidth + bitmapForDrawable.getWidth(), centerRect.centerY() - halfHeight + bitmapForDrawable.getHeight());
            // A null paint draws the icon with default settings, so the alpha from setAlpha does
            // not reach it.
            canvas.drawBitmap(bitmapForDrawable, bitmapRect, centerRect, null);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        return -1;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        // Only the fill paint takes the alpha; the outline and the icon ignore it.
        fillPaint.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
