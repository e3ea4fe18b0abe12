/*
 * End listener whose callback reads its kind and does nothing else, so every animation end,
 * canceled or not, is ignored.
 */
package motion;

import dynamics.EndListener;

public final class NoopAnimationListener
implements EndListener {
    public final int kind;

    public NoopAnimationListener(int kind) {
        this.kind = kind;
    }

    private final void onEndIgnored(float value, boolean canceled) {
    }

    private final void onEndSkipped(float value, boolean canceled) {
    }

    @Override
    public final void onAnimationEnd(float value, boolean canceled) {
        int kind = this.kind;
    }
}
