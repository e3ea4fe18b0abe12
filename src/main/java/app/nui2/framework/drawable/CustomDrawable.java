package app.nui2.framework.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that can be cropped to a circle (the photo drawables of the call log and the
 * photo model). Callers set the paint's anti-aliasing through getPaint() and call applyCircle()
 * to round it; until then it draws as a plain BitmapDrawable.
 */
public class CustomDrawable extends BitmapDrawable {
    private boolean circular;

    public CustomDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    /** Crops the drawable to the largest circle centred in its bounds. */
    public void applyCircle() {
        circular = true;
        invalidateSelf();
    }

    public boolean isCircular() {
        return circular;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (!circular || bitmap == null) {
            super.draw(canvas);
            return;
        }
        Rect bounds = getBounds();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Scale the bitmap to cover the bounds (centre crop), then draw the inscribed circle.
        float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f,
                bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        getPaint().setShader(shader);
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, getPaint());
        getPaint().setShader(null);
    }
}
