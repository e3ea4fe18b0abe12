/*
 * FrameLayout layout params that carry three extra values per child. Every constructor only
 * forwards to the superclass, so collapseFlags starts at 0, parallaxMultiplier at 0.0 and
 * collapseEnabled at false, even when another params object is being copied.
 */
package app.appbar2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class CollapsingLayoutParams extends FrameLayout.LayoutParams {
    public int collapseFlags;
    public float parallaxMultiplier;
    public boolean collapseEnabled;

    public CollapsingLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public CollapsingLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CollapsingLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
