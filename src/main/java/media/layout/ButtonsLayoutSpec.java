/*
 * Value object describing a button row: orientation, screen size class, device kind and an
 * optional vertical gap style. equals compares all four fields with ==. hashCode combines them in
 * the same order with a multiplier of 31 and treats a null gap as 0. Only verticalGap may be null;
 * the other three must be set or hashCode throws.
 */
package media.layout;

public final class ButtonsLayoutSpec {
    public final DeviceKind height;
    public final Orientation orientation;
    public final ScreenSizeClass width;
    public final GapStyle verticalGap;

    public ButtonsLayoutSpec(Orientation orientation, ScreenSizeClass screenSizeClass, DeviceKind deviceKind, GapStyle gapStyle) {
        this.orientation = orientation;
        this.width = screenSizeClass;
        this.height = deviceKind;
        this.verticalGap = gapStyle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ButtonsLayoutSpec)) {
            return false;
        }
        ButtonsLayoutSpec buttonsLayoutSpec = (ButtonsLayoutSpec) obj;
        if (this.orientation != buttonsLayoutSpec.orientation || this.width != buttonsLayoutSpec.width || this.height != buttonsLayoutSpec.height || this.verticalGap != buttonsLayoutSpec.verticalGap) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.orientation.hashCode() * 31;
        result = (this.width.hashCode() + result) * 31;
        result = (this.height.hashCode() + result) * 31;
        GapStyle gapStyle = this.verticalGap;
        return result + (gapStyle == null ? 0 : gapStyle.hashCode());
    }

    @Override
    public final String toString() {
        return "Buttons(orientation=" + this.orientation + ", width=" + this.width + ", height=" + this.height + ", verticalGap=" + this.verticalGap + ")";
    }

    /**
     * Shortcut for a horizontal row with the PHONE_PORTRAIT device kind and no gap style, where
     * only the size class varies.
     */
    public ButtonsLayoutSpec(ScreenSizeClass screenSizeClass) {
        this(Orientation.HORIZONTAL, screenSizeClass, DeviceKind.PHONE_PORTRAIT, null);
    }
}
