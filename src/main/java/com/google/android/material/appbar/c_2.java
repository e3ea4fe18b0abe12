package com.google.android.material.appbar;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.callhistory.AccessibilityDelegate;
import nodeinfo.AccessibilityAction;
import nodeinfo.AccessibilityNodeInfoCompat;
import app.appbar2.ScrollLayoutParams;

/**
 * Presents an app bar in a coordinator layout to accessibility services as a ScrollView. Scroll
 * forward and scroll backward actions are offered only when the behavior and the scrolling child
 * returned by AppBarLayout.BaseBehavior.y allow them. onInitializeAccessibilityNodeInfo decides
 * which actions to advertise, and performAccessibilityAction carries them out by collapsing or
 * expanding the bar or by passing a pre-scroll to behavior.D.
 */
public final class c_2 extends AccessibilityDelegate {

    public final AppBarLayout.BaseBehavior f;

    public final AppBarLayout d;

    public final CoordinatorLayout e;

    public c_2(CoordinatorLayout coordinatorLayout, AppBarLayout.BaseBehavior behavior, AppBarLayout appBarLayout) {
        this.f = behavior;
        this.d = appBarLayout;
        this.e = coordinatorLayout;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        // The wrapped delegate fills the node first, so the class name and actions below are added
        // on top of its data.
        originalDelegate.onInitializeAccessibilityNodeInfo(view, info.nodeInfo);
        info.setClassName(ScrollView.class.getName());
        AppBarLayout appBarLayout = this.d;
        // With a total scroll range of 0 the bar cannot move, so no scroll action is added.
        if (appBarLayout.getTotalScrollRange() != 0) {
            CoordinatorLayout coordinatorLayout = this.e;
            AppBarLayout.BaseBehavior behavior = this.f;
            View scrollingChild = AppBarLayout.BaseBehavior.y(behavior, coordinatorLayout);
            if (scrollingChild != null) {
                int childCount = appBarLayout.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    if (((ScrollLayoutParams) appBarLayout.getChildAt(index).getLayoutParams()).scrollFlags != 0) {
                        // When u() equals the negated total range, for example -200 for a range of
                        // 200, forward scrolling is not offered.
                        if (behavior.u() != -appBarLayout.getTotalScrollRange()) {
                            info.addAction(AccessibilityAction.SCROLL_FORWARD);
                            info.setScrollable(true);
                        }
                        if (behavior.u() != 0) {
                            // If the child can still scroll up, backward is offered only when the
                            // down nested pre-scroll range is nonzero. If it cannot, backward is
                            // offered whenever u() is nonzero.
                            if (scrollingChild.canScrollVertically(-1)) {
                                if (-appBarLayout.getDownNestedPreScrollRange() != 0) {
                                    info.addAction(AccessibilityAction.SCROLL_BACKWARD);
                                    info.setScrollable(true);
                                }
                            } else {
                                info.addAction(AccessibilityAction.SCROLL_BACKWARD);
                                info.setScrollable(true);
                            }
                        }
                        // Only the first scrollable child decides the offered actions
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle arguments) {
        AppBarLayout appBarLayout = this.d;
        // 4096 is the platform's scroll-forward action id. The bar collapses only when bit 0 of
        // the state's a field is set, but the action is reported as handled either way.
        if (action == 4096) {
            if ((SeslAppBarState.getK0(appBarLayout).a & 1) != 0)
                appBarLayout.setExpanded(false);
            return true;
        } else {
            // 8192 is the scroll-backward id. Nothing happens and false is returned while u() is
            // 0.
            if (action == 8192) {
                AppBarLayout.BaseBehavior behavior = this.f;
                if (behavior.u() != 0) {
                    CoordinatorLayout coordinatorLayout = this.e;
                    View scrollingChild = AppBarLayout.BaseBehavior.y(behavior, coordinatorLayout);
                    // A child that cannot scroll further up lets the whole bar expand at once.
                    if (!scrollingChild.canScrollVertically(-1)) {
                        appBarLayout.setExpanded(true);
                        return true;
                    }
                    // Otherwise the negated down nested pre-scroll range becomes dy for D, with a
                    // fresh consumed array for it to fill.
                    int dy = -appBarLayout.getDownNestedPreScrollRange();
                    if (dy != 0) {
                        int consumed[] = new int[2];
                        consumed[0] = 0;
                        consumed[1] = 0;
                        behavior.D(coordinatorLayout, appBarLayout, scrollingChild, dy, consumed, 1);
                        return true;
                    }
                }
                return false;
            } else {
                return super.performAccessibilityAction(view, action, arguments);
            }
        }
    }
}
