/*
 * Adds an accessibility extra to a view's node: the default node info is filled in first, and then
 * the string resource held in text is stored in the node's extras under the key "viva".
 */
package app.calllog9;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import app.Logger2;

public final class AccessibilityTextDelegate extends AccessibilityDelegateCompat {
    /**
     * String resource id, looked up again each time a node is initialized rather than resolved
     * once here.
     */
    public final int text;

    public AccessibilityTextDelegate(int text) {
        this.text = text;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfo) {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.unwrap();
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        // The lookup uses the context from Logger2, so that context must be available whenever
        // accessibility initializes this view's node.
        accessibilityNodeInfo.getExtras().putString("viva", Logger2.getContext().getString(this.text));
    }
}
