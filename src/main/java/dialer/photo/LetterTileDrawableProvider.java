/*
 * Loads shared resources for letter-tile photos. It fills the static array of four default
 * caller-id drawables and sets up a stroke paint and a fill paint from app resources. Resources
 * come from the Logger2 context, which must exist when the first instance is built.
 */
package dialer.photo;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import app.Logger2;
import app.ui2.ContactPhotoUtils;

import com.samsung.android.dialer.R;

public final class LetterTileDrawableProvider {
    /**
     * The array is static and refilled by each constructor call. Slot i holds the drawable for
     * index i from 0 to 3, which binders pick by id mod 4.
     */
    public static final Drawable[] defaultDrawables = new Drawable[4];
    public int strokeWidth;
    public final Paint strokePaint = new Paint();
    public final Paint fillPaint = new Paint();
    public Resources resources;

    public LetterTileDrawableProvider() {
        Resources resources = Logger2.getContext().getResources();
        resources.getDrawable(R.drawable.contacts_default_caller_id_list, null);
        for (int index = 0; index < 4; index++) {
            defaultDrawables[index] = ContactPhotoUtils.getDefaultCallerIdDrawable(index, resources);
        }
        this.resources = Logger2.getContext().getResources();
        applyResources();
    }

    /**
     * Reads the stroke width and colors from the current resources field. Calling it again after
     * changing resources re-applies them to the same two Paint objects. The stroke width is stored
     * both in the paint and in strokeWidth, which drawing code uses as an inset.
     */
    public final void applyResources() {
        Paint paint = this.strokePaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.resources.getInteger(R.integer.caller_id_lettertile_stroke_width));
        paint.setAntiAlias(true);
        paint.setColor(this.resources.getColor(R.color.theme_12_2_10, null));
        this.strokeWidth = this.resources.getInteger(R.integer.caller_id_lettertile_stroke_width);
        Paint paint2 = this.fillPaint;
        paint2.setColor(this.resources.getColor(R.color.letter_tile_default_color, null));
    }
}
