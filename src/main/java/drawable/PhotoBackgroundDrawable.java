package drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.samsung.android.dialer.R;

/**
 * The round backdrop behind a contact photo: a circle in the photo field colour with a thin
 * outline, centred in the bounds. It shows around and behind photos that do not fill the view.
 */
public final class PhotoBackgroundDrawable extends Drawable {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PhotoBackgroundDrawable(Context context) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(context.getColor(R.color.photo_field_background));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(context.getColor(R.color.photo_field_stroke_color));
        strokePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.photo_field_stroke_width));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // The outline is drawn inside the bounds, so half its width is taken off the radius.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(cx, cy, radius, fillPaint);
        float strokeWidth = strokePaint.getStrokeWidth();
        if (strokeWidth > 0f) {
            canvas.drawCircle(cx, cy, radius - strokeWidth / 2f, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
