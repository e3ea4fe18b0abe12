package app.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.samsung.android.graphics.spr.SemPathRenderingDrawable;

/**
 * Static helpers that draw bitmaps into a Canvas and turn drawable resources into bitmaps.
 */
public abstract class BitmapDrawing
{
    // 중앙
    public static void drawBitmapCentered(Bitmap bitmap, Canvas canvas, Rect rect, Paint paint)
    {
        // Integer halves: an odd size loses a pixel, so a 101x51 bitmap is drawn into a 100x50
        // box, slightly scaled.
        int w2 = bitmap.getWidth() / 2;
        int h2 = bitmap.getHeight() / 2;
        int cx = rect.centerX(), cy = rect.centerY();
        RectF rf = new RectF(cx - w2, cy - h2, cx + w2, cy + h2);
        canvas.drawBitmap(bitmap, null, rf, paint);
    }

    // 중앙 크롭
    public static void drawBitmapCenterCrop(Bitmap bitmap, Canvas canvas, Rect target, Paint paint)
    {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        int targetWidth = target.width();
        int targetHeight = target.height();

        float scaleX = (float) targetWidth / bmpWidth;
        float scaleY = (float) targetHeight / bmpHeight;

        // The larger scale makes the bitmap cover the target. For example, 200x100 into 100x100
        // gives scale 1.0, so 100 px overflow horizontally.
        float scale = Math.max(scaleX, scaleY); // CENTER_CROP scale.
        float scaledWidth = bmpWidth * scale;
        float scaledHeight = bmpHeight * scale;
        // Offsets are relative to target.left/top; in that example, with the target at the origin,
        // left is -50 and top is 0.
        float left = target.left + (targetWidth - scaledWidth) / 2f; // HORIZONTAL_GRAVITY_CENTER
        float top = target.top + (targetHeight - scaledHeight) / 2f; // VERTICAL_GRAVITY_CENTER

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        canvas.drawBitmap(bitmap, null, targetRect, paint);
    }

    // 그리기용 Bitmap 을 생성.
    public static Bitmap drawableToBitmap(Drawable drawable, int w, int h)
    {
        // w and h must be positive, otherwise Bitmap.createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // 리소스에서 Bitmap 을 가져온다.
    // SemPathRendering Drawable 과 일반 Drawable 모두 지원
    public static Bitmap loadBitmap(Resources res, int resId)
    {
        Bitmap bitmap = null;
        // A null theme leaves theme attributes unresolved; an unknown resId throws
        // NotFoundException.
        Drawable d = res.getDrawable(resId, null);
        if (d instanceof SemPathRenderingDrawable) {
            bitmap = ((SemPathRenderingDrawable) d).getBitmap();
        }
        else if (d instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) d).getBitmap();
        }
        else if (d != null) {
            // Drawables without an intrinsic size (a colour, a shape) report -1 and are drawn 1x1.
            int w = Math.max(d.getIntrinsicWidth(), 1);
            int h = Math.max(d.getIntrinsicHeight(), 1);
            bitmap = drawableToBitmap(d, w, h);
        }
        return bitmap;
    }

    // 리소스에서 Bitmap 을 가져옴.
    // 크기 파라미터가 추가된 메서드 (그 밖의 Drawable 을 이 크기로 그림)
    // SemPathRendering Drawable 과 일반 Drawable 모두 지원
    public static Bitmap loadBitmapSized(Resources res, int resId, int bmpWidth, int bmpHeight)
    {
        Bitmap bitmap = null;
        Drawable d = res.getDrawable(resId, null);
        if (d instanceof SemPathRenderingDrawable) {
            bitmap = ((SemPathRenderingDrawable) d).getBitmap();
        }
        else if (d instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) d).getBitmap();
        }
        else if (d != null) {
            // The requested size applies only here; bitmap-backed drawables come back at their own
            // size.
            bitmap = drawableToBitmap(d, bmpWidth, bmpHeight);
        }
        return bitmap;
    }
}
