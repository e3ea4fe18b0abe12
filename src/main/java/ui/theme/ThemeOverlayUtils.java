package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.samsung.android.dialer.R;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * A utility class which overlays or themes {@link Context}s.
 */
public abstract class ThemeOverlayUtils {

    /**
     * Index 0 is the platform theme attribute and index 1 the app's own. wrapWithStyles reads them
     * by these positions, so the order must stay.
     */
    public static final int[] THEME_ATTRS = new int[]{
            android.R.attr.theme,
            R.attr.theme
    };

    /**
     * Returns a Context that has {@code baseContext} as its parent, themed with the overlay from the
     * materialThemeOverlay attribute and the theme from the theme attributes, or {@code baseContext}
     * itself when there is no overlay or it is already applied.
     */
    public static Context wrap(
            Context baseContext,
            AttributeSet attrs,
            int themeRes,
            int defaultStyleRes
    ) {
        // With no extra style attributes, only the overlay and the theme attribute are applied.
        return wrapWithStyles(baseContext, attrs, themeRes, defaultStyleRes, new int[0]);
    }

    public static final int[] themeOverlayAttrs = {R.attr.materialThemeOverlay};

    /**
     * Like wrap, but also applies the styles named by attrsIds, in array order, after the overlay
     * and before the theme attribute. Returns baseContext unchanged, and ignores attrsIds, when no
     * overlay resolves or baseContext already carries this overlay id.
     */
    public static Context wrapWithStyles(
            Context baseContext,
            AttributeSet attrs,
            int themeRes,
            int defaultStyleRes,
            int[] attrsIds) {

        int mergedAttrLength = attrsIds.length;
        // First try and get the material themeOverlay from the attributes
        TypedArray typedArray =
                baseContext.obtainStyledAttributes(
                        attrs, themeOverlayAttrs, themeRes, defaultStyleRes);
        int themeOverlayId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        // Check to see if we've already applied this overlay
        boolean hasOverlayBeenApplied =
                baseContext instanceof ContextThemeWrapper && ((ContextThemeWrapper) baseContext).getThemeResId() == themeOverlayId;

        ContextThemeWrapper contextThemeWrapper;
        if (themeOverlayId != 0 && !hasOverlayBeenApplied) {
            contextThemeWrapper = new ContextThemeWrapper(baseContext, themeOverlayId);
        } else {
            return baseContext;
        }

        int[] attrsValue = new int[mergedAttrLength];
        if (attrsIds.length > 0) {
            typedArray = baseContext.obtainStyledAttributes(attrs, attrsIds, themeRes, defaultStyleRes);
            for (int index = 0; index < attrsIds.length; index++) {
                attrsValue[index] = typedArray.getResourceId(index, 0);
            }
            typedArray.recycle();
        }
        // Styles are applied with force, so a later entry overrides attributes set by an earlier
        // one. A zero id is skipped.
        for (int index = 0; index < mergedAttrLength; index++) {
            int attrId = attrsValue[index];
            if (attrId != 0) {
                contextThemeWrapper.getTheme().applyStyle(attrId, true);
            }
        }

        typedArray = baseContext.obtainStyledAttributes(attrs, THEME_ATTRS);
        int androidThemeId = typedArray.getResourceId(0, 0);
        int appCompatThemeId = typedArray.getResourceId(1, 0);
        typedArray.recycle();

        // The platform theme wins when both are set. Only one is applied, and it is applied last,
        // so it overrides the overlay and the extra styles.
        int styleId = androidThemeId != 0 ? androidThemeId : appCompatThemeId;
        if (styleId != 0) {
            contextThemeWrapper.getTheme().applyStyle(styleId, true);
        }
        return contextThemeWrapper;
    }
}
