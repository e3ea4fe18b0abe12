/*
 * Receives the controller for a controlled insets animation and pins the system bars to the
 * behavior's target insets. onReady stores the controller in T and clears S. It then sets insets
 * whose top and bottom come from N and O, with the edge panel width on the left or right side when
 * it applies. onFinished clears T, S and X, and onCancelled hands control back to the behavior's
 * M().
 */
package animation;

import android.graphics.Insets;
import android.provider.Settings;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;

import com.google.android.material.appbar.SeslImmersiveScrollBehavior;

import edge.EdgeSettingsUtil;

public final class ImmersiveInsetsControlListener implements WindowInsetsAnimationControlListener {
    public final SeslImmersiveScrollBehavior behavior;

    public ImmersiveInsetsControlListener(SeslImmersiveScrollBehavior seslImmersiveScrollBehavior) {
        this.behavior = seslImmersiveScrollBehavior;
    }

    @Override
    public final void onReady(WindowInsetsAnimationController windowInsetsAnimationController, int i) {
        SeslImmersiveScrollBehavior seslImmersiveScrollBehavior = this.behavior;
        // Without H the controller is neither stored nor used.
        if (seslImmersiveScrollBehavior.H != null) {
            seslImmersiveScrollBehavior.S = null;
            seslImmersiveScrollBehavior.T = windowInsetsAnimationController;
            // With the edge feature off, both side insets stay 0.
            boolean isEdgeEnabled = EdgeSettingsUtil.isEdgeEnabled(seslImmersiveScrollBehavior.G);
            int i2 = 0;
            int edgeArea;
            if (isEdgeEnabled) {
                // W must already hold root insets at this point; a null W throws a
                // NullPointerException here.
                Insets insets = seslImmersiveScrollBehavior.W.getInsets(WindowInsets.Type.navigationBars());
                edgeArea = EdgeSettingsUtil.getEdgeArea(seslImmersiveScrollBehavior.G);
                // The setting defaults to 1 when it is absent.
                int i4 = Settings.System.getInt(seslImmersiveScrollBehavior.G.getContentResolver(), "active_edge_area", 1);
                // The edge width is kept only on the side whose navigation bar inset equals it,
                // and only when the setting picks that side: 0 means left, 1 means right. Example:
                // edge area 40, nav insets left 40 and right 0, setting 0 gives left 40 and right
                // 0.
                if (edgeArea == insets.left && i4 == 0) {
                    // Edge panel sits on the left: move its width to the left inset
                    i2 = edgeArea;
                    edgeArea = 0;
                } else if (edgeArea != insets.right || i4 != 1) {
                    edgeArea = 0;
                }
            } else {
                edgeArea = 0;
            }
            // N and O are truncated to int; alpha 1 and fraction 1 put the bars fully visible at
            // their final position at once.
            seslImmersiveScrollBehavior.T.setInsetsAndAlpha(Insets.of(i2, (int) seslImmersiveScrollBehavior.N, edgeArea, (int) seslImmersiveScrollBehavior.O), 1.0f, 1.0f);
        }
    }

    @Override
    public final void onFinished(WindowInsetsAnimationController windowInsetsAnimationController) {
        SeslImmersiveScrollBehavior seslImmersiveScrollBehavior = this.behavior;
        seslImmersiveScrollBehavior.T = null;
        seslImmersiveScrollBehavior.S = null;
        seslImmersiveScrollBehavior.X = false;
    }

    @Override
    public final void onCancelled(WindowInsetsAnimationController windowInsetsAnimationController) {
        this.behavior.M();
    }
}
