/*
 * Maps PanelState ordinals to switch case labels. Only START_FIRST maps to 1, and all other
 * ordinals stay 0. Catching NoSuchFieldError keeps the map usable if that constant is missing at
 * run time.
 */
package app.blur2;

public abstract class StartPositionSwitchMap {

    public static final int[] $SwitchMap$app$blur2$PanelState;

    static {
        int[] mapping = new int[PanelState.values().length];
        try {
            mapping[PanelState.START_FIRST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$blur2$PanelState = mapping;
    }
}
