/*
 * Gives index 0 of a table sized to PaneMode the case number 1; every other entry stays 0.
 */
package app.pane;

public abstract class ActionTypeMapping {
    public static final int[] $SwitchMap$app$pane$ScreenType;

    static {
        int[] screenTypes = new int[PaneMode.values().length];
        try {
            PaneMode dialtacts = PaneMode.DIALTACTS;
            screenTypes[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$pane$ScreenType = screenTypes;
    }
}
