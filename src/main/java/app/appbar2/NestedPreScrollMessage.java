/*
 * Deferred message text describing one nested pre-scroll call. dy, type, the target view and the
 * consumed array are captured at construction, and the remaining values are read from the behavior
 * and AppBarLayout when invoke runs. Because consumed is stored as the same array reference, the
 * printed consumedY reflects its contents at invoke time, not at construction.
 */
package app.appbar2;

import android.view.View;

import kotlin.jvm.functions.Function0;
import app.regex.StringUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SeslAppBarState;

public final class NestedPreScrollMessage implements Function0 {
    public final AppBarLayout.BaseBehavior behavior;
    public final int dy;
    public final int type;
    public final View target;
    public final int[] consumed;
    public final AppBarLayout appBarLayout;

    public NestedPreScrollMessage(AppBarLayout.BaseBehavior baseBehavior, int i, int i2, View view, int[] iArr, AppBarLayout appBarLayout) {
        this.behavior = baseBehavior;
        this.dy = i;
        this.type = i2;
        this.target = view;
        this.consumed = iArr;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public final Object invoke() {
        StringBuilder append = StringUtils.startWithInts(dy, type, "onNestedPreScroll dy=", " type=", " target=");
        append.append(AppBarLayout.BaseBehavior.G(target));
        append.append(" consumedY=");
        // Reads index 1, so consumed must have at least two elements.
        append.append(consumed[1]);
        append.append(" floating=");
        AppBarLayout appBarLayout = this.appBarLayout;
        append.append(appBarLayout.m0);
        append.append(" animatorEnded=");
        AppBarLayout.BaseBehavior behavior = this.behavior;
        append.append(behavior.z);
        append.append(" noneTouchConsume=");
        append.append(appBarLayout.N);
        append.append(" state=0x");
        // The hex state and the offset that follows it both reflect the moment invoke runs.
        append.append(Integer.toHexString(SeslAppBarState.getK0(appBarLayout).a));
        append.append(" offset=");
        append.append(behavior.s());
        return append.toString();
    }
}
