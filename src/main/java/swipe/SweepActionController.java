package swipe;

/**
 * The state of sweeping (swiping a contact row left or right to call or message) in the contact
 * list: the list fragment sets the tracker of the list's swipe gestures, the distance a row must
 * travel (threshold, in pixels) and the layout direction; isSweeping is set while a row is swept.
 */
public class SweepActionController {
    /** The swipe tracker bound to the list. */
    public Object tracker;
    public boolean isSweeping;
    public int threshold;
    /** Whether the locale lays out right to left, which swaps the meaning of the two directions. */
    public boolean isRtl;

    /**
     * Whether a sweep of dx pixels (positive to the right) has gone far enough to fire its action.
     */
    public boolean isFired(float dx) {
        return Math.abs(dx) >= threshold;
    }

    /** Whether a sweep to the right (in screen terms) is the layout's start-to-end sweep. */
    public boolean isStartToEnd(boolean towardsRight) {
        return towardsRight != isRtl;
    }
}
