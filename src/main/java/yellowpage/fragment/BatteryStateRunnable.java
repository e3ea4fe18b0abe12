package yellowpage.fragment;

/**
 * Posted on the root view by updateLegalVisibility when the user comes back to the legal confirm step
 * (kind 0): opens the legal confirm screen once the view is laid out, with whether it must show
 * again. No other kind is posted in this tree.
 */
public final class BatteryStateRunnable implements Runnable {
    public final YellowPageFragment fragment;
    public final boolean shouldShowAgain;
    public final int kind;

    public BatteryStateRunnable(YellowPageFragment fragment, boolean shouldShowAgain, int kind) {
        this.fragment = fragment;
        this.shouldShowAgain = shouldShowAgain;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            fragment.startLegalConfirmActivity(shouldShowAgain);
        }
    }
}
