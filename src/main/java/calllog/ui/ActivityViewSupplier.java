/*
 * Supplies one of two views from an activity on demand: opcode 0 yields the app bar layout, and
 * any other opcode yields the floating toolbar layout.
 */
package calllog.ui;

import android.app.Activity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;
import com.samsung.android.dialer.R;

import kotlin.jvm.functions.Function0;

public final class ActivityViewSupplier implements Function0 {
    public final int $opcode;
    public final Activity activity;

    public ActivityViewSupplier(int opcode, Activity activity) {
        this.$opcode = opcode;
        this.activity = activity;
    }

    @Override // function.Supplier2
    public final Object invoke() {
        // The view is looked up again on every invoke with no caching, and the result is null when
        // the activity's current layout has no view with that id.
        switch (this.$opcode) {
            case 0:
                return (AppBarLayout) this.activity.findViewById(R.id.appbar_layout);
            default:
                return (FloatingToolbarLayout) this.activity.findViewById(R.id.sesl_floating_toolbar_layout);
        }
    }
}
