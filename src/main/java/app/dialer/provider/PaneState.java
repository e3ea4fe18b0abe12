package app.dialer.provider;

/**
 * How the main screen's panes (list, detail, split bar) are shown for one tab slot. The two-pane
 * manager keeps one per slot and hands the current one to its pane listeners.
 * Types: 1 list only, 2 detail only, 3 list and detail side by side, 4 a slot that never shows a
 * detail.
 */
public interface PaneState {

    int getType();

    /**
     * Applies this state to the views it holds (visibility of each pane).
     */
    void invalidate();
}
