/*
 * Deferred message text built from a behavior, a pending-action int shown in hex and an animate
 * flag. The behavior's top-and-bottom offset is read when invoke runs, not when the message is
 * made.
 */
package app.appbar2;

import kotlin.jvm.functions.Function0;
import com.google.android.material.appbar.AppBarLayout;

public final class LayoutApplyMessage implements Function0 {
    public final AppBarLayout.Behavior behavior;
    public final boolean animate;
    public final int pendingAction;

    public LayoutApplyMessage(AppBarLayout.Behavior baseBehavior, int i, boolean z) {
        this.behavior = baseBehavior;
        this.pendingAction = i;
        this.animate = z;
    }

    @Override
    public final Object invoke() {
        // Fails fast with a NullPointerException if behavior is null.
        this.behavior.getClass();
        int i = pendingAction;
        boolean z = animate;
        StringBuilder append = new StringBuilder("onLayoutChild apply pendingAction=0x");
        append.append(Integer.toHexString(i));
        append.append(" animate=");
        append.append(z);
        append.append(" offset=");
        append.append(behavior.getTopAndBottomOffset());
        return append.toString();
    }
}
