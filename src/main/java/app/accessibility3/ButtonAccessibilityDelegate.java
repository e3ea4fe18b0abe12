/*
 * An accessibility delegate for a list row that first fills in the default node info and then sets
 * the node's role description to the localized "button" string, read through the holder's item
 * view context. The mode given at construction picks one of three branches: 0, 1, or any other
 * value. Each branch runs the same two steps, so the resulting node is the same for every mode.
 */
package app.accessibility3;

import android.view.View;

import accessibility.NodeInfoWrapper;
import app.callhistory.AccessibilityDelegate;

import com.samsung.android.dialer.R;

public final class ButtonAccessibilityDelegate extends AccessibilityDelegate {
    public final int mode;
    public final BaseViewHolder holder;

    public ButtonAccessibilityDelegate(BaseViewHolder baseViewHolder, int i) {
        this.mode = i;
        this.holder = baseViewHolder;
    }

    @Override
    public final void initAccessibilityNode(View view, NodeInfoWrapper nodeInfo) {
        int i = this.mode;
        if (i == 0) {
            this.delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
            nodeInfo.setRoleDescription(this.holder.itemView.getContext().getString(R.string.button));
        } else if (i != 1) {
            this.delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
            nodeInfo.setRoleDescription(this.holder.itemView.getContext().getString(R.string.button));
        } else {
            this.delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
            nodeInfo.setRoleDescription(this.holder.itemView.getContext().getString(R.string.button));
        }
    }
}
