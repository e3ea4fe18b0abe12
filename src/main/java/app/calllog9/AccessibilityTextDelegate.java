package app.calllog9;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import accessibility.NodeInfoWrapper;
import app.Logger2;
import app.calllog8.AccessibilityDelegate;

public final class AccessibilityTextDelegate extends AccessibilityDelegate {
    public final int text;

    public AccessibilityTextDelegate(int text) {
        this.text = text;
    }

    @Override // app.calllog8.AccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfo) {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.info;
        this.originalDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        accessibilityNodeInfo.getExtras().putString("viva", Logger2.getContext().getString(this.text));
    }
}
