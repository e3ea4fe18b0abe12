/*
 * A Runnable bound to a FloatingBottomLayout. Type 1 recomputes the floating scroll manager's
 * visibility state from the layout's current visibility and updates the manager. Every other type
 * calls the layout's n().
 */
package app.dialer.belvero;

import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;

import com.google.android.material.oneui.floatingactioncontainer.FloatingScrollManager;

public final class FloatingLayoutRunnable implements Runnable {
    public final int type;
    public final FloatingBottomLayout layout;

    public FloatingLayoutRunnable(FloatingBottomLayout floatingBottomLayout, int type) {
        this.type = type;
        this.layout = floatingBottomLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                this.layout.n();
                return;
            case 1:
                FloatingBottomLayout floatingBottomLayout = this.layout;
                // D0 is set true around the update and reset in the finally block, so it returns
                // to false even if the manager throws.
                floatingBottomLayout.D0 = true;
                try {
                    FloatingScrollManager manager = floatingBottomLayout.getFloatingScrollableManager$material_release();
                    // The state is derived from getVisibility() through F() and stored before
                    // update() runs, so update works from the fresh value.
                    manager.visibilityState = floatingBottomLayout.F(floatingBottomLayout.getVisibility());
                    manager.update();
                    return;
                } finally {
                    floatingBottomLayout.D0 = false;
                }
            default:
                this.layout.n();
                return;
        }
    }
}
