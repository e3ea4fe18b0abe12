/*
 * Static helpers that prepare contact photo bitmaps. They cap a bitmap's size, choose a default
 * caller-id color or drawable, derive a masking radius from a resource setting, map a photo type
 * to a drawable resource and rasterize it, and cut a bitmap into a circle or a widget-icon shape.
 * loadContactPhotoBitmap chains getPhotoResourceId, Resources.getDrawable and toBitmap.
 * toCircleBitmap and applyWidgetShape share the same steps: crop to a square, draw a mask, then
 * composite the photo over it with SRC_ATOP.
 */
package app.ui2;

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

import app.Logger2;
import app.text.DebugLog;
import com.samsung.android.dialer.R;
import com.samsung.android.graphics.spr.SemPathRenderingDrawable;

public abstract class ContactPhotoUtils {
    /**
     * Returns the very same bitmap when it is null, has a zero side or is already within the cap,
     * so callers cannot count on a new copy. Example: 1440x1080 gives scale 0.5 and a 720x540
     * result.
     */
    public static Bitmap resizeToSafeDimension(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return bitmap;
        }
        // Scale down so that the longest side is at most 720 px.
        final int maxDimension = 720;
        int largestSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (largestSide <= maxDimension) {
            return bitmap;
        }
        float scale = maxDimension / (float) largestSide;
        // The floor of 1 keeps a very thin bitmap from scaling to a zero side, e.g. 3000x1 scales
        // to 720x1 rather than 720x0.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Logger2.log("ContactPhotoUtils", "resizeToSafeDimension " + bitmap.getWidth() + "x" + bitmap.getHeight()
                + " -> " + width + "x" + height);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Returns a color resource id, not a color value. Ids below 1 get the base color, and others
     * rotate through four colors by id modulo 4, e.g. id 6 gives index 2 and id 8 gives index 0,
     * the base color.
     */
    public static int getDefaultCallerIdColor(long contactId) {
        if (contactId < 1) {
            return R.color.default_caller_id_bg_color;
        }
        int colorIndex = (int) (contactId % 4);
        switch (colorIndex) {
            case 1:
                return R.color.default_caller_id_bg_color_1;
            case 2:
                return R.color.default_caller_id_bg_color_2;
            case 3:
                return R.color.default_caller_id_bg_color_3;
            case 0:
            default:
                return R.color.default_caller_id_bg_color;
        }
    }

    /**
     * Makes the same four-way choice as getDefaultCallerIdColor but returns a drawable; any index
     * outside 1 to 3 falls back to the base drawable.
     */
    public static Drawable getDefaultCallerIdDrawable(int colorIndex, Resources resources) {
        switch (colorIndex) {
            case 1:
                return resources.getDrawable(R.drawable.contacts_default_caller_id_list_1, null);
            case 2:
                return resources.getDrawable(R.drawable.contacts_default_caller_id_list_2, null);
            case 3:
                return resources.getDrawable(R.drawable.contacts_default_caller_id_list_3, null);
            case 0:
            default:
                return resources.getDrawable(R.drawable.contacts_default_caller_id_list, null);
        }
    }

    /**
     * Reads a masking pattern from an integer resource and returns a length in pixels. Patterns 0
     * and 1 and unknown values give half the width, pattern 2 gives zero and pattern 3 gives an
     * eighth, e.g. width 96 gives 48, 0 or 12.
     */
    public static float getMaskingRatio(int width, Resources resources) {
        int patternRatio = resources.getInteger(R.integer.photo_id_masking_value);
        switch (patternRatio) {
            case 0:
                return width / 2.0f;
            case 1:
                return width / 2.0f;
            case 2:
                return 0f;
            case 3:
                return width / 8.0f;
            default:
                return width / 2.0f;
        }
    }

    /**
     * Returns null when the type maps to no resource or no drawable loads; otherwise the result
     * can be the drawable's own bitmap, because toBitmap hands that back directly.
     */
    public static Bitmap loadContactPhotoBitmap(Resources resources, int photoType, boolean isSamsung) {
        Integer resId = getPhotoResourceId(photoType, isSamsung);
        Drawable drawable = null;
        if (resId != null) {
            drawable = resources.getDrawable(resId, null);
        }
        if (drawable == null) {
            return null;
        }
        return toBitmap(drawable);
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap, int backgroundColor, int sizeOffset) {
        // Non-square input is first center-cropped to a square of its shorter side, since the
        // circle's radius comes from the height alone; e.g. 200x300 becomes 200x200.
        if (bitmap.getHeight() != bitmap.getWidth()) {
            int smallerDimension = Math.min(bitmap.getHeight(), bitmap.getWidth());
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, smallerDimension, smallerDimension);
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // -1 means no background color. The circle is then drawn in the paint's default color and
        // still serves as the mask.
        if (backgroundColor != -1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backgroundColor);
        }
        // sizeOffset shrinks the radius in pixels, e.g. a 100 px bitmap with offset 2 gives radius
        // 48 around (50, 50).
        canvas.drawCircle(bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f,
                bitmap.getHeight() / 2.0f - sizeOffset, paint);
        Paint drawPaint = new Paint();
        // SRC_ATOP paints the photo only over pixels the circle already covered, so everything
        // outside the circle stays transparent.
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, null, rect, drawPaint);
        return output;
    }

    public static Bitmap applyWidgetShape(Bitmap bitmap, int backgroundColor) {
        if (bitmap.getHeight() != bitmap.getWidth()) {
            int smallerDimension = Math.min(bitmap.getHeight(), bitmap.getWidth());
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, smallerDimension, smallerDimension);
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        if (backgroundColor != -1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backgroundColor);
        }
        // The mask is a shape drawable fetched through the global context instead of a circle. It
        // is stretched to the square bounds before the photo is composited over it with SRC_ATOP.
        Drawable mask = Logger2.getContext().getResources().getDrawable(R.drawable.contacts_widget_icon_shape, null);
        mask.setBounds(rect);
        mask.draw(canvas);
        Paint drawPaint = new Paint();
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, null, rect, drawPaint);
        return output;
    }

    /**
     * Compares only the first three bytes against fixed values; a null array or one shorter than
     * three bytes gives false.
     */
    public static boolean isGifData(byte[] data) {
        return data != null && data.length >= 3 && data[0] == 71
                && data[1] == 73 && data[2] == 70;
    }

    /**
     * Negative types are logged and give null. Types 0 and 4 have a resource only when the boolean
     * flag is true, type 3 has one either way, and types above 4 give null, so callers must handle
     * null.
     */
    public static Integer getPhotoResourceId(int photoType, boolean isSamsung) {
        if (photoType < 0) {
            DebugLog.warnInt("invalid type code: ", photoType, "ContactPhotoUtils");
            return null;
        }
        switch (photoType) {
            case 0:
                return isSamsung ? R.drawable.phone_recents_whowho_profile_ic_shop : null;
            case 1:
                return isSamsung ? R.drawable.phone_recents_whowho_profile_ic_safe
                        : R.drawable.phone_rallator_detail_ic_saved_safe_wrapper;
            case 2:
                return isSamsung ? R.drawable.phone_recents_whowho_profile_ic_spam
                        : R.drawable.phone_rallator_detail_ic_unsaved_spam_lv2_wrapper;
            case 3:
                return R.drawable.phone_rallator_detail_ic_unsaved_spam_lv3_wrapper;
            case 4:
                return isSamsung ? R.drawable.phone_recents_whowho_profile_ic_share : null;
            default:
                return null;
        }
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // A bitmap-backed drawable returns its existing bitmap, so the caller shares it with the
        // drawable. The path-rendering drawable type likewise supplies its own bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof SemPathRenderingDrawable) {
            return ((SemPathRenderingDrawable) drawable).getBitmap();
        }
        // The instanceof tests are false for null, so a null drawable first reaches this check and
        // yields null.
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        // A 1x1 bitmap is created when either intrinsic side is unknown. Otherwise the
        // intrinsic size is used.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the canvas so the drawable fills the whole bitmap, the 1x1 fallback
        // included.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
