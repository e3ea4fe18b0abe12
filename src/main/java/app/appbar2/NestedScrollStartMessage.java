/*
 * Deferred message text for one start-of-nested-scroll decision. The axes, type, views and three
 * outcome flags are captured at construction, and the layout values, state and offset are read
 * when invoke runs. The text is assembled in a fixed order through StringUtils and LogFormatter
 * helpers and ends with the state in hex and the behavior's offset.
 */
package app.appbar2;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import kotlin.jvm.functions.Function0;
import logging.LogFormatter;
import app.regex.StringUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SeslAppBarState;

public final class NestedScrollStartMessage implements Function0 {
    public final AppBarLayout.BaseBehavior behavior;
    public final int axes;
    public final int type;
    public final View target;
    public final AppBarLayout appBarLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final View child;
    public final boolean upstreamStarted;
    public final boolean forcedByFloating;
    public final boolean started;

    /**
     * The three trailing booleans are stored as given and only printed; nothing here derives them.
     */
    public NestedScrollStartMessage(AppBarLayout.BaseBehavior baseBehavior, int axes, int type, View target, AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout, View child, boolean upstreamStarted, boolean forcedByFloating, boolean started) {
        this.behavior = baseBehavior;
        this.axes = axes;
        this.type = type;
        this.target = target;
        this.appBarLayout = appBarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.child = child;
        this.upstreamStarted = upstreamStarted;
        this.forcedByFloating = forcedByFloating;
        this.started = started;
    }

    @Override
    public final Object invoke() {
        StringBuilder append = StringUtils.startWithInts(axes, type, "onStartNestedScroll axes=", " type=", " target=");
        append.append(AppBarLayout.BaseBehavior.G(target));
        append.append(" upstream[lift=");
        AppBarLayout appBarLayout = this.appBarLayout;
        append.append(appBarLayout.v);
        append.append(" lifted=");
        append.append(appBarLayout.u);
        append.append(" canScroll=");
        // canScroll is computed here, not passed in. It is true only when the total scroll range
        // is nonzero and the coordinator's height minus the child's height is at most the app
        // bar's height. For example, heights 2000 and 1800 with a 300 app bar give 200 <= 300, so
        // the result is true if the range is nonzero. coordinatorLayout and child must be
        // non-null.
        LogFormatter.appendBooleans(append, appBarLayout.getTotalScrollRange() != 0 && coordinatorLayout.getHeight() - child.getHeight() <= appBarLayout.getHeight(),
                "] upstreamStarted=", upstreamStarted, " forcedByFloating=");
        append.append(forcedByFloating);
        append.append(" allowStart=");
        LogFormatter.appendBooleans(append, appBarLayout.c0, " started=", started, " state=0x");
        append.append(Integer.toHexString(SeslAppBarState.getK0(appBarLayout).a));
        append.append(" offset=");
        append.append(behavior.s());
        return append.toString();
    }
}
