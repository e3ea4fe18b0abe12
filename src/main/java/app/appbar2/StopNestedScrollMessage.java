/*
 * Deferred message text for the end of a nested scroll. type and target are captured at
 * construction, while the behavior's x value, the layout's state in hex and the behavior's offset
 * are read when invoke runs.
 */
package app.appbar2;

import android.view.View;

import kotlin.jvm.functions.Function0;
import app.parcel4.StringFormatter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SeslAppBarState;

public final class StopNestedScrollMessage implements Function0 {
    public final AppBarLayout.BaseBehavior behavior;
    public final int type;
    public final View target;
    public final AppBarLayout appBarLayout;

    public StopNestedScrollMessage(AppBarLayout.BaseBehavior baseBehavior, int i, View view, AppBarLayout appBarLayout) {
        behavior = baseBehavior;
        type = i;
        target = view;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public final Object invoke() {
        StringBuilder append = StringFormatter.startWithInt("onStopNestedScroll type=", type, " lastStartedType=");
        AppBarLayout.BaseBehavior baseBehavior = behavior;
        // Read from the behavior at invoke time, not at construction, so it may have changed since
        // the message was created.
        append.append(baseBehavior.x);
        append.append(" target=");
        append.append(AppBarLayout.BaseBehavior.G(target));
        append.append(" state=0x");
        append.append(Integer.toHexString(SeslAppBarState.getK0(appBarLayout).a));
        append.append(" offset=");
        append.append(baseBehavior.s());
        return append.toString();
    }
}
