/*
 * Draws the row of weekday labels above the month grid. The constructor reads the normal and
 * sunday colours from the typed array, falling back to light-theme resources. It takes the per-day
 * colour pattern q from the picker's a0, with a fallback when a0 is null, and prepares a centred
 * anti-aliased paint. onDraw first fills a colour for each weekday from q. It then draws G labels
 * evenly across the picker's width R, starting from weekday H and mirrored when r is set.
 */
package androidx.picker.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.samsung.android.dialer.R;

import java.util.Calendar;

public final class j_2 extends View {
    public final Calendar a;
    public final int[] p;
    public final Paint b;
    public final SeslDatePicker r;
    public final int o;
    public final int d;
    public final String q;
    public final int c;

    public j_2(SeslDatePicker seslDatePicker, Context context, TypedArray typedArray) {
        super(context);
        // Holds one colour per weekday index, and is filled anew on each draw.
        this.p = new int[7];
        this.a = Calendar.getInstance();
        this.r = seslDatePicker;
        Resources resources = context.getResources();
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.sesl_date_picker_month_day_label_text_size);
        this.c = typedArray.getColor(6, resources.getColor(R.color.sesl_date_picker_normal_text_color_light));
        this.d = typedArray.getColor(10, resources.getColor(R.color.sesl_date_picker_sunday_text_color_light));
        ThreadLocal threadLocal = res.ResourceHelper.threadLocal;
        this.o = resources.getColor(R.color.sesl_date_picker_saturday_week_text_color_light, null);
        String str = seslDatePicker.a0;
        if (str != null) {
            this.q = str;
        } else {
            this.q = com.bumptech.glide.e_2.v();
        }
        Paint paint = new Paint();
        this.b = paint;
        paint.setAntiAlias(true);
        paint.setColor(this.c);
        paint.setTextSize(dimensionPixelSize);
        paint.setTypeface(Typeface.create(Typeface.create("sec", 0), 400, false));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(false);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        char c;
        int i;
        super.onDraw(canvas);
        SeslDatePicker seslDatePicker = this.r;
        int i2 = seslDatePicker.K;
        // With G zero there is nothing to lay out, and returning here also keeps the division
        // below from dividing by zero.
        if (seslDatePicker.G == 0) {
            return;
        }
        // The text baseline sits at two thirds of Q.
        int i3 = (seslDatePicker.Q * 2) / 3;
        // i4 is half a column width. For example, R = 700 and G = 7 give i4 = 50, which puts the
        // column centres at 50, 150, 250 and so on.
        int i4 = seslDatePicker.R / (seslDatePicker.G * 2);
        int i5 = 0;
        // 'B' marks a saturday-coloured day, 'R' a sunday-coloured one
        while (true) {
            int i6 = seslDatePicker.G;
            if (i5 >= i6) {
                break;
            }
            // Character k of q colours weekday index (k+2)%G. With G = 7, the first character goes
            // to index 2, which DAY_OF_WEEK treats as Monday.
            c = this.q.charAt(i5);
            int[] iArr = this.p;
            if (c == 'B') {
                int i7 = this.o;
                // Weekend colours are drawn fully opaque, while other days get alpha 204, which is
                // 80 percent.
                iArr[(i5 + 2) % seslDatePicker.G] = graphics.ColorUtils.setAlphaComponent(i7, 255);
            } else if (c == 'R') {
                int i8 = this.d;
                iArr[(i5 + 2) % seslDatePicker.G] = graphics.ColorUtils.setAlphaComponent(i8, 255);
            } else {
                int i9 = this.c;
                iArr[(i5 + 2) % seslDatePicker.G] = graphics.ColorUtils.setAlphaComponent(i9, 204);
            }
            i5++;
        }
        for (int i10 = 0; i10 < seslDatePicker.G; i10++) {
            // Labels start at weekday H and wrap around, so with H = 2 and G = 7 the indices drawn
            // are 2 to 6, then 0 and 1.
            int i11 = (seslDatePicker.H + i10) % seslDatePicker.G;
            Calendar calendar = this.a;
            calendar.set(7, i11);
            String upperCase = seslDatePicker.m0.format(calendar.getTime()).toUpperCase();
            // When r is set, the column order is reversed, so the first weekday lands in the
            // rightmost column.
            if (seslDatePicker.r) {
                i = ((seslDatePicker.G - 1) - i10) * 2;
            } else {
                i = i10 * 2;
            }
            int i12 = i + 1;
            Paint paint = this.b;
            paint.setColor(this.p[i11]);
            // The x position is the centre of the column, (2k+1)*i4, shifted by the picker's K
            // offset.
            canvas.drawText(upperCase, (i12 * i4) + i2, i3, paint);
        }
    }
}
