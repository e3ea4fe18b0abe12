/*
 * Gives an ImageView a shared placeholder tile. The first bind builds one PlaceholderDrawable from
 * that view's context and resources, and every later bind on this provider sets the same instance.
 * The large flag picks the icon and corner radius, and the rounded flag picks the shape.
 */
package app.contacts.photo;
import com.samsung.android.dialer.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.widget.ImageView;

public final class LetterTileProvider implements PhotoDisplayer {
    public PlaceholderDrawable drawable;
    public final boolean large;
    public final boolean rounded;

    public LetterTileProvider(boolean large, boolean rounded) {
        this.large = large;
        this.rounded = rounded;
    }

    @Override
    public final void bind(ImageView imageView, PhotoRequest request, long id) {
        // Built on first use, so the context comes from the first view bound.
        if (drawable == null) {
            Context context = imageView.getContext();
            PlaceholderDrawable placeholderDrawable = new PlaceholderDrawable();
            Paint paint = new Paint();
            placeholderDrawable.fillPaint = paint;
            Paint paint2 = new Paint();
            placeholderDrawable.strokePaint = paint2;
            placeholderDrawable.context = context;
            Resources resources = context.getResources();
            placeholderDrawable.resources = resources;
            boolean isLargeIcon = large;
            placeholderDrawable.isLargeIcon = isLargeIcon;
            placeholderDrawable.isRounded = rounded;
            // Large tiles take the collapsed corner radius and small tiles take the full one.
            placeholderDrawable.cornerRadius = resources.getDimensionPixelSize(isLargeIcon ?
                    R.dimen.photo_field_collapsed_image_corner_radius :
                    R.dimen.photo_field_full_image_corner_radius);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            paint.setColor(resources.getColor(R.color.photo_field_background, null));
            paint2.setStyle(Paint.Style.STROKE);
            placeholderDrawable.strokeWidth = resources.getDimensionPixelSize(
                    R.dimen.photo_field_stroke_width);
            paint2.setStrokeWidth(placeholderDrawable.strokeWidth);
            paint2.setAntiAlias(true);
            paint2.setColor(resources.getColor(R.color.photo_field_stroke_color, null));
            drawable = placeholderDrawable;
        }
        imageView.setImageDrawable(drawable);
    }
}
