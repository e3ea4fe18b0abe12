/*
 * Deferred message text for one nested scroll call. dyConsumed, dyUnconsumed, type and target are
 * captured at construction, while the AppBarLayout and behavior values after them are read when
 * invoke runs. The text begins with StringUtils.startWithInts, which carries the two dy values and
 * their labels, and the rest is appended in a fixed order.
 */
package app.appbar2;

import android.view.View;

import kotlin.jvm.functions.Function0;
import app.regex.StringUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SeslAppBarState;

public final class NestedScrollMessage implements Function0 {
    public final int dyConsumed;
    public final int dyUnconsumed;
    public final int type;
    public final View target;
    public final AppBarLayout.BaseBehavior behavior;
    public final AppBarLayout appBarLayout;

    public NestedScrollMessage(AppBarLayout.BaseBehavior baseBehavior, int i, int i2, int i3, View view, AppBarLayout appBarLayout) {
        behavior = baseBehavior;
        // The constructor's int arguments arrive in the order dyConsumed, dyUnconsumed, type.
        this.dyConsumed = i;
        this.dyUnconsumed = i2;
        this.type = i3;
        this.target = view;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public final Object invoke() {
        StringBuilder append = StringUtils.startWithInts(dyConsumed, dyUnconsumed, "onNestedScroll dyConsumed=", " dyUnconsumed=", " type=");
        append.append(type);
        append.append(" target=");
        append.append(AppBarLayout.BaseBehavior.G(target));
        append.append(" floating=");
        AppBarLayout appBarLayout = this.appBarLayout;
        append.append(appBarLayout.m0);
        append.append(" holdOnHide=");
        AppBarLayout.BaseBehavior behavior = this.behavior;
        append.append(behavior.M);
        append.append(" holdMode=");
        // Calls C with the layout on every invoke, so two invocations of the same message can
        // print different values.
        append.append(behavior.C(appBarLayout));
        append.append(" state=0x");
        append.append(Integer.toHexString(SeslAppBarState.getK0(appBarLayout).a));
        append.append(" offset=");
        append.append(behavior.s());
        return append.toString();
    }
}
