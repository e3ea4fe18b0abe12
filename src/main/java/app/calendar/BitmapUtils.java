/*
 * Contact-image helpers. They turn drawables into bitmaps, pick placeholder, avatar-colour and
 * type-badge resources by fixed ids, crop a bitmap into a round outline, and check image bytes.
 * Resources come either from a passed Resources or from the application context through Logger2.
 * getTypeBitmap chains the others: type code to id through getTypeResourceId, then drawable, then
 * drawableToBitmap. No method keeps state.
 */
package app.calendar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

import com.samsung.android.graphics.spr.SemPathRenderingDrawable;

import app.Logger2;
import app.text.DebugLog;

public abstract class BitmapUtils {

    /**
     * Bitmap-backed and path-rendering drawables return their own bitmap. Any other non-null
     * drawable is drawn into a new ARGB_8888 bitmap of its intrinsic size. A null drawable gives
     * null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof SemPathRenderingDrawable) {
            bitmap = ((SemPathRenderingDrawable) drawable).getBitmap();
        } else if (drawable != null) {
            // The 1x1 fallback applies when either intrinsic size is 0 or less.
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                // Colour and shape drawables often report -1 for their intrinsic size, so they
                // come out as a single pixel.
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            // The bounds must match the canvas, or the drawable draws at whatever bounds it last
            // had.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * The mode comes from an integer resource. Mode 1 and any unknown mode give half the width, 2
     * gives 0, and 3 gives an eighth. For example, width 96 gives 48, 0 or 12.
     */
    public static float getSizeFraction(Resources res, int width) {
        switch (res.getInteger(2131427518)) {
            default:
                return width / 2.0F;
            case 1:
                return width / 2.0F;
            case 2:
                return 0.0F;
            case 3:
                return width / 8.0F;
        }
    }

    public static Drawable getPlaceholderDrawable(Resources res) {
        return res.getDrawable(2131231146, null);
    }

    /**
     * Ids below 1 get the first colour. Other ids cycle through four colours by id mod 4: id 7
     * gives index 3, and id 8 gives index 0, which lands on the default branch and the same first
     * colour.
     */
    public static int getAvatarColorRes(long id) {
        if (id < 1L) {
            return 2131099824;
        }

        int colorIndex = (int) (id % 4L);
        switch (colorIndex) {
            default:
                return 2131099824;
            case 1:
                return 2131099825;
            case 2:
                return 2131099826;
            case 3:
                return 2131099827;
        }
    }

    public static Drawable getDefaultAvatarDrawable() {
        return Logger2.getAppContext().getResources().getDrawable(2131231143, null);
    }

    /**
     * The first drawable is kept only when showPhoto is true and it loads as a BitmapDrawable. Its
     * id depends on whether the app's package name equals a fixed value. In every other case a
     * second fixed drawable is returned.
     */
    public static Drawable getDefaultPhotoDrawable(boolean showPhoto) {
        if (showPhoto) {
            Drawable drawable = Logger2.getAppContext().getResources().getDrawable(Logger2.getAppContext().getPackageName().equals("com.samsung.android.app.contacts") ? 2131231152 : 2131231548, null);
            if (drawable instanceof BitmapDrawable) {
                return drawable;
            }
        }
        return Logger2.getAppContext().getResources().getDrawable(2131231549, null);
    }

    /**
     * Types 1 to 3 each get their own drawable. Type 0, negative types and types above 3 all fall
     * back to the id that getPlaceholderDrawable loads.
     */
    public static Drawable getTypeDrawable(Resources res, int type) {
        switch (type) {
            case 0:
                break;
            case 1:
                return res.getDrawable(2131231147, null);
            case 2:
                return res.getDrawable(2131231148, null);
            case 3:
                return res.getDrawable(2131231149, null);
            default:
                if (type <= 0) break;
                return res.getDrawable(2131231146, null);
        }

        return res.getDrawable(2131231146, null);
    }

    /**
     * The parameter named resourceId is passed on as the type code. The method returns null
     * whenever getTypeResourceId has no id for that code and shape.
     */
    public static Bitmap getTypeBitmap(Resources res, int resourceId, boolean shape) {
        Drawable drawable = null;
        Integer typeResourceId = getTypeResourceId(resourceId, shape);

        if (typeResourceId != null) {
            drawable = res.getDrawable(typeResourceId, null);
        }

        if (drawable == null) {
            return null;
        } else {
            return drawableToBitmap(drawable);
        }
    }

    /**
     * Negative codes are logged and give null, and codes above 4 give null. Codes 0 and 4 have an
     * id only when shape is true. Codes 1 and 2 choose between two ids by shape, and code 3
     * ignores shape.
     */
    public static Integer getTypeResourceId(int type, boolean shape) {
        if (type < 0) {
            DebugLog.logWithInt(type, "invalid type code: ", "ContactPhotoUtils");
            return null;
        }

        Integer typeResourceId = null;
        switch (type) {
            case 3:
                typeResourceId = 2131231766;
                break;
            default:
                return null;
            case 1:
                if (shape) {
                    typeResourceId = 2131231752;
                } else {
                    typeResourceId = 2131231762;
                }
                break;
            case 2:
                if (shape) {
                    typeResourceId = 2131231754;
                } else {
                    typeResourceId = 2131231764;
                }
                break;
            case 4: {
                if (shape) {
                    typeResourceId = 2131231751;
                }
                break;
            }
            case 0: {
                if (shape) {
                    typeResourceId = 2131231753;
                }
                break;
            }
        }

        return typeResourceId;
    }

    /**
     * A non-square input is first centre-cropped to its shorter edge, so 200x120 becomes 120x120.
     * The outline drawable is then drawn, and the bitmap is composited over it, so the photo shows
     * only where the outline drew pixels.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap, int tintColor) {
        int originHeight = bitmap.getHeight();
        int originWidth = bitmap.getWidth();
        if (originHeight != originWidth) {
            int newEdge = Math.min(originHeight, originWidth);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, newEdge, newEdge);
        }

        Bitmap circleBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // 기본 윤곽선 그리기
        paint.setAntiAlias(true);
        if (tintColor != -1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(tintColor);
        }
        Drawable circleOutline = Logger2.getAppContext().getResources().getDrawable(2131231216, null);
        circleOutline.setBounds(rect);
        circleOutline.draw(canvas);

        // 비트맵 그리기
        Paint bitmapPaint = new Paint();
        // SRC_ATOP keeps the destination's alpha, so pixels outside the drawn outline stay
        // transparent.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);

        return circleBitmap;
    }

    /**
     * Returns true only when there are at least three bytes and they match a fixed three-byte
     * signature. A null or shorter array gives false.
     */
    public static boolean isGifData(byte[] imageData) {
        return imageData != null && imageData.length >= 3 &&
                imageData[0] == 71 && imageData[1] == 73 && imageData[2] == 70;
    }

}
