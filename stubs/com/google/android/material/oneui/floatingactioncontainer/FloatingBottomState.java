package com.google.android.material.oneui.floatingactioncontainer;

/**
 * Stands in for the vendor Material fork's oneui FloatingBottomState: whether a floating layout
 * is shown, slid out of view (hidden while its list scrolls) or gone, or sliding in or out.
 */
public enum FloatingBottomState {
    STATE_SHOW,
    STATE_HIDE,
    STATE_GONE,
    STATE_ANIMATING_TO_SHOW,
    STATE_ANIMATING_TO_HIDE;

    /** The state for one of FloatingGroupLayout's STATE_ values. */
    public static FloatingBottomState of(int state) {
        switch (state) {
            case FloatingGroupLayout.STATE_SHOW:
                return STATE_SHOW;
            case FloatingGroupLayout.STATE_HIDE:
                return STATE_HIDE;
            default:
                return STATE_GONE;
        }
    }
}
