package animation;

import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import com.google.android.material.appbar.SeslImmersiveScrollBehavior;

import java.util.List;

public final class ImmersiveInsetsCallback extends WindowInsetsAnimation.Callback {
    public final SeslImmersiveScrollBehavior behavior;

    public ImmersiveInsetsCallback(SeslImmersiveScrollBehavior seslImmersiveScrollBehavior) {
        // Dispatch mode 1 (DISPATCH_MODE_CONTINUE_ON_SUBTREE) lets the animation callbacks also
        // reach the children of the host view.
        super(1);
        this.behavior = seslImmersiveScrollBehavior;
    }

    @Override
    public final void onEnd(WindowInsetsAnimation windowInsetsAnimation) {
        super.onEnd(windowInsetsAnimation);
        SeslImmersiveScrollBehavior seslImmersiveScrollBehavior = this.behavior;
        View view = seslImmersiveScrollBehavior.I;
        if (view != null && !seslImmersiveScrollBehavior.D.e0) {
            // W is stored before dispatching so later readers of W, such as the control listener's
            // onReady, see the insets as they are at the end of the animation.
            seslImmersiveScrollBehavior.W = view.getRootWindowInsets();
            WindowInsets windowInsets = seslImmersiveScrollBehavior.W;
            if (windowInsets != null) {
                seslImmersiveScrollBehavior.I.dispatchApplyWindowInsets(windowInsets);
            }
        }
    }

    @Override
    public final WindowInsets onProgress(WindowInsets windowInsets, List list) {
        // Insets are returned untouched, so children receive them as they are during the
        // animation.
        return windowInsets;
    }
}
