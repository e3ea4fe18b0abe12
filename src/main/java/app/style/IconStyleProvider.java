package app.style;

import app.viewitem.IconStyle;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Provides an {@link IconStyle} configured from a {@link Context}.
 *
 * <p>The produced style includes:
 * <ul>
 *   <li>an icon resource id of {@code 2131231632}</li>
 *   <li>a background resource id of {@code 2131230988}</li>
 *   <li>a {@link PorterDuffColorFilter} built from the color at id {@code 2131099704}
 *       and using {@link PorterDuff.Mode#SRC_IN}</li>
 * </ul>
 */
public final class IconStyleProvider implements IconStyleSource {

    /**
     * Creates a new {@link IconStyleProvider} that reads colors from the given {@link Context}.
     */
    public IconStyleProvider(Context context) {
        this.context = context;
    }

    public final Context context;

    /**
     * Creates an {@link IconStyle} using resources from {@link #context}.
     *
     * @return a new {@link IconStyle} with predefined values and a color filter
     */
    @Override
    public IconStyle createIconStyle() {
        // A new style is built on every call, so a caller that changes its fields affects no other
        // caller.
        IconStyle style = new IconStyle();

        style.setIconResId(2131231632);
        style.setBackgroundResId(2131230988);
        // Context.getColor throws Resources.NotFoundException if the id is missing. SRC_IN keeps
        // the icon's alpha and paints its visible pixels in this single color.
        style.setColorFilter(new PorterDuffColorFilter(context.getColor(2131099704), PorterDuff.Mode.SRC_IN));

        return style;
    }
}
