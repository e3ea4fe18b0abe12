/*
 * Deferred message text for one expand-or-collapse request. The three flags are captured at
 * construction and printed with labels, and the layout's state is read and shown in hex only when
 * invoke runs.
 */
package app.appbar2;

import kotlin.jvm.functions.Function0;
import app.regex.StringUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SeslAppBarState;

public final class SetExpandedMessage implements Function0 {
    public final AppBarLayout appBarLayout;
    public final boolean animate;
    public final boolean expanded;
    public final boolean force;

    /**
     * The argument order is expanded, animate, force, which differs from the order in which the
     * fields are declared.
     */
    public SetExpandedMessage(AppBarLayout appBarLayout, boolean z, boolean z2, boolean z3) {
        this.appBarLayout = appBarLayout;
        this.expanded = z;
        this.animate = z2;
        this.force = z3;
    }

    @Override
    public final Object invoke() {
        boolean z = expanded;
        boolean z2 = animate;
        StringBuilder append = StringUtils.startWithBooleans("setExpanded expanded=", z, " animate=", z2, " force=");
        append.append(force);
        append.append(" state=0x");
        append.append(Integer.toHexString(SeslAppBarState.getK0(appBarLayout).a));
        return append.toString();
    }
}
