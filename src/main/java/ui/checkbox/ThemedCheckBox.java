package ui.checkbox;

import com.google.android.material.color.MaterialColors;
import androidx.core.widget.CompoundButtonCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box that can tint its button with colors resolved from the theme.
 */
public final class ThemedCheckBox extends AppCompatCheckBox {

  /**
   * Enabled and checked state combinations of the tint list.
   */
  public static final int[][] colorStates = { { android.R.attr.state_enabled,
      android.R.attr.state_checked }, { android.R.attr.state_enabled, -android.R.attr.state_checked },
      { -android.R.attr.state_enabled, android.R.attr.state_checked },
      { -android.R.attr.state_enabled, -android.R.attr.state_checked } };

  /**
   * The color list.
   */
  public ColorStateList tintList;

  /**
   * True to use material theme colors or not.
   */
  public boolean useMaterialThemeColors;

  public ThemedCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Built once and cached in tintList; theme colors that change later are not picked up unless
   * tintList is cleared.
   */
  private ColorStateList getMaterialThemeColorsTintList() {

    if (tintList == null) {

      final var checkedColor = ThemeColors.resolveColor(this, 2130968863);

      final var uncheckedColor = ThemeColors.resolveColor(this, 2130968882);

      final var baseColor = ThemeColors.resolveColor(this, 2130968905);
      final var disabledColor = ThemeColors.compositeColor(baseColor, 0.38F, uncheckedColor);

      // Order must match colorStates: enabled checked, enabled unchecked, then both disabled
      // states share one color blended at 0.38.
      final int[] colors = { ThemeColors.compositeColor(baseColor, 1F, checkedColor),
          ThemeColors.compositeColor(baseColor, 0.54F, uncheckedColor), disabledColor, disabledColor };

      tintList = new ColorStateList(colorStates, colors);
    }

    return tintList;
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Reapplies the theme tint only when no button tint is set, so a tint set elsewhere is kept.
    if (useMaterialThemeColors && ButtonTintHelper.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  /**
   * Sets whether using material theme colors or not.
   *
   * @param useMaterialThemeColors True to use material theme colors.
   */
  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {

    this.useMaterialThemeColors = useMaterialThemeColors;

    if (useMaterialThemeColors) {
      ButtonTintHelper.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      // Clears the button tint; the cached tintList is kept for later reuse.
      ButtonTintHelper.setButtonTintList(this, null);
    }
  }

  /**
   * The theme color helpers the body calls, on Material's MaterialColors: resolveColor reads a
   * theme attribute from the view's context; compositeColor lays overlay over base at alpha.
   */
  private static final class ThemeColors {
    static int resolveColor(android.view.View view, int attr) {
      return MaterialColors.getColor(view, attr);
    }

    static int compositeColor(int base, float alpha, int overlay) {
      return MaterialColors.layer(base, overlay, alpha);
    }
  }

  /** The button tint access the body calls, on androidx's CompoundButtonCompat. */
  private static final class ButtonTintHelper {
    static ColorStateList getButtonTintList(android.widget.CompoundButton button) {
      return CompoundButtonCompat.getButtonTintList(button);
    }

    static void setButtonTintList(android.widget.CompoundButton button, ColorStateList tint) {
      CompoundButtonCompat.setButtonTintList(button, tint);
    }
  }
}
