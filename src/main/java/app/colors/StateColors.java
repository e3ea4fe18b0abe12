/*
 * Static helpers for reading colors out of a ColorStateList for given view states, plus shared
 * state arrays for pressed, focused, selected and selected-pressed lookups.
 */
package app.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

public abstract class StateColors {

    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    public static final int[] STATE_FOCUSED = {android.R.attr.state_focused};
    public static final int[] STATE_SELECTED_PRESSED = {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] STATE_SELECTED = {android.R.attr.state_selected};

    /**
     * Looks up the color for the states and falls back to the list's default color, or to 0 when
     * the list is null. It then doubles the alpha, capped at 255. For example, alpha 96 becomes
     * 192 and alpha 200 becomes 255.
     */
    public static int getAlphaColorForState(ColorStateList colorStateList, int[] states) {
        int colorForState;
        if (colorStateList != null) {
            colorForState = colorStateList.getColorForState(states, colorStateList.getDefaultColor());
        } else {
            colorForState = 0;
        }
        return ColorUtils.setAlphaComponent(colorForState, Math.min(Color.alpha(colorForState) * 2, 255));
    }

    /**
     * A null list becomes one that holds color 0 for every state.
     */
    public static ColorStateList nonNullColorStateList(ColorStateList colorStateList) {
        return colorStateList != null ? colorStateList : ColorStateList.valueOf(0);
    }

    /**
     * True only if the set holds state_enabled and at least one of focused, pressed or hovered;
     * order and duplicates make no difference.
     */
    public static boolean hasEnabledAndActiveState(int[] states) {
        boolean containsEnabled = false;
        boolean containsStates = false;
        for (int i : states) {
            if (i == android.R.attr.state_enabled) {
                containsEnabled = true;
            } else if (i == android.R.attr.state_focused || i == android.R.attr.state_pressed || i == android.R.attr.state_hovered) {
                containsStates = true;
            }
        }
        return containsEnabled && containsStates;
    }
}
