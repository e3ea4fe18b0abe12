/*
 * Makes accessibility services treat a view as neither clickable nor long-clickable, optionally
 * keeping the click action in the node's action list.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class NonClickableAccessibilityDelegate extends View.AccessibilityDelegate {
    public final boolean mHasActionForAccessibility;

    public NonClickableAccessibilityDelegate(boolean hasActionForAccessibility) {
        this.mHasActionForAccessibility = hasActionForAccessibility;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(v, info);
        // With the flag true, click stays offered as an action even though the node reports not
        // clickable; long click is removed in every case.
        if (!this.mHasActionForAccessibility) {
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        }
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
        info.setClickable(false);
        info.setLongClickable(false);
    }
}
