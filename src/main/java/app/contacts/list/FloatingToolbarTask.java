/*
 * Runs one of two calls on a FloatingToolbarLayout when posted, chosen by the action code given at
 * construction. Code 1 passes the layout's app bar, with true, to N. Code 0 and every other code
 * call n().
 */
package app.contacts.list;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;

public final class FloatingToolbarTask implements Runnable {
    public final int action;
    public final FloatingToolbarLayout layout;

    public FloatingToolbarTask(FloatingToolbarLayout floatingToolbarLayout, int action) {
        this.action = action;
        this.layout = floatingToolbarLayout;
    }

    @Override
    public final void run() {
        int actionIndex = this.action;
        FloatingToolbarLayout floatingToolbarLayout = this.layout;
        switch (actionIndex) {
            case 0:
                floatingToolbarLayout.n();
                return;
            case 1:
                AppBarLayout appBarLayout = floatingToolbarLayout.getAppBarLayout$material_release();
                // When no app bar is attached, code 1 does nothing.
                if (appBarLayout != null) {
                    floatingToolbarLayout.N(appBarLayout, true);
                    return;
                }
                return;
            default:
                floatingToolbarLayout.n();
                return;
        }
    }
}
