/*
 * Routes fast-scroll events to one of two layout types, chosen by kind. Kind 0 casts the layout to
 * ViewStateHolder and only toggles visibility. Any other kind casts it to FloatingGroupLayout and
 * works with its flag J, its handlers c0 and e0, and its runnables d0 and f0. The layout must
 * match the kind, or the cast throws ClassCastException. onScrollStart and onScrollEnd pair up
 * through J: start sets J and ignores repeats until end clears it.
 */
package app.blur2;

import android.widget.FrameLayout;

import app.log.LogKt;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout;
import com.google.android.material.appbar.SeslAppBarState;

public final class FastScrollListener {
    /**
     * Branch selector: 0 means the layout is a ViewStateHolder, and every other value means it is
     * a FloatingGroupLayout.
     */
    public final int kind;
    public final FrameLayout layout;

    public FastScrollListener(final FrameLayout layout, final int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    public final void onScrollEnd() {
        switch (kind) {
            case 0: {
                ((ViewStateHolder) this.layout).updateVisibility(true, false);
                break;
            }
            default: {
                final FloatingGroupLayout floatingGroupLayout = (FloatingGroupLayout) this.layout;
                LogKt.logDebug(floatingGroupLayout, "onFastScrollEnd");
                FloatingGroupLayout.D(floatingGroupLayout, true, false, false, false, 30);
                floatingGroupLayout.E(true, false);
                // Clearing J last re-arms onScrollStart, whose body runs only while J is false.
                floatingGroupLayout.J = false;
            }
        }
    }

    public final void onScrollStart() {
        switch (kind) {
            case 0: {
                ((ViewStateHolder) this.layout).updateVisibility(false, false);
                break;
            }
            default: {
                final FloatingGroupLayout layout = (FloatingGroupLayout) this.layout;
                // A second start callback before onScrollEnd finds J already true and does
                // nothing.
                if (!layout.J) {
                    layout.J = true;
                    final AppBarLayout barLayout = layout.getAppBarLayout$material_release();
                    final StringBuilder v = new StringBuilder("onFastScrollStart appBarLayout=");
                    v.append(barLayout);
                    v.append(" isBottomLayout=");
                    v.append(layout instanceof FloatingBottomLayout);
                    LogKt.logDebug(layout, v.toString());
                    // E(false, false) is taken only when an app bar exists, bit 4 of its getK0
                    // state field a is clear, and the layout is not a FloatingBottomLayout. In
                    // every other case the pending f0 is cancelled and D gets true as its fourth
                    // flag. Example: a = 6 gives 6 & 4 = 4, so the else branch runs.
                    if (barLayout != null && (SeslAppBarState.getK0(barLayout).a & 4) == 0 && !(layout instanceof FloatingBottomLayout)) {
                        layout.E(false, false);
                    } else {
                        layout.e0.removeCallbacks(layout.f0);
                        FloatingGroupLayout.D(layout, false, false, false, true, 30);
                    }
                }
            }
        }
    }

    public final void onScrolled(final int n) {
        switch (kind) {
            case 0: {
                final ViewStateHolder viewStateHolder = (ViewStateHolder) this.layout;
                // The sign of n picks the call: n = 12 calls updateVisibility(false, false), n =
                // -12 calls updateVisibility(true, false), and n = 0 changes nothing.
                if (n > 0) {
                    viewStateHolder.updateVisibility(false, false);
                } else if (n < 0) {
                    viewStateHolder.updateVisibility(true, false);
                }
                break;
            }
            default: {
                final FloatingGroupLayout floatingGroupLayout = (FloatingGroupLayout) this.layout;
                // Removing and then posting restarts the 50 ms timer on each scroll step, so d0
                // runs only 50 ms after the last step.
                floatingGroupLayout.c0.removeCallbacks(floatingGroupLayout.d0);
                floatingGroupLayout.c0.postDelayed(floatingGroupLayout.d0, 50L);
                floatingGroupLayout.o();
                final AppBarLayout barLayout = floatingGroupLayout.getAppBarLayout$material_release();
                // j(n) is forwarded when there is no app bar, or when the app bar's o() returns
                // true.
                if (barLayout != null) {
                    if (barLayout.o()) {
                        floatingGroupLayout.j(n);
                    }
                } else {
                    floatingGroupLayout.j(n);
                }
                if (floatingGroupLayout.getVisibleState() == VisibleState.STATE_HIDE || floatingGroupLayout.getVisibleState() == VisibleState.STATE_ANIMATING_TO_HIDE || (!floatingGroupLayout.H && floatingGroupLayout.I)) {
                    floatingGroupLayout.e0.removeCallbacks(floatingGroupLayout.f0);
                    floatingGroupLayout.e0.postDelayed(floatingGroupLayout.f0, 300L);
                }
            }
        }

    }
}
