/*
 * Shared state for DrawableWrapper: both newDrawable overloads build a new DrawableWrapper from
 * this state and ignore any Resources passed in.
 */
package app.drawable.badge;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.samsung.android.dialtacts.common.photo.DrawableWrapper;

public final class WrapperConstantState extends Drawable.ConstantState {
    public Drawable.ConstantState baseState;
    public int changingConfigs;
    public Drawable drawable;
    public Boolean autoMirrored;
    public Integer tint;
    public int[] stateSet;
    public int intrinsicWidth;
    public int intrinsicHeight;

    @Override
    public final boolean canApplyTheme() {
        // A theme applies when stateSet is set, when the base state can apply one, or when the
        // superclass default allows it.
        if (this.stateSet == null) {
            Drawable.ConstantState base = this.baseState;
            if ((base == null || !base.canApplyTheme()) && !super.canApplyTheme()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int getChangingConfigurations() {
        int cfg = this.changingConfigs;
        Drawable.ConstantState base = this.baseState;
        // Own flags are OR-ed with the base's, so 0x1 with a base of 0x4 gives 0x5; a null base
        // adds nothing.
        return (base != null ? base.getChangingConfigurations() : 0) | cfg;
    }

    @Override
    public final Drawable newDrawable() {
        return new DrawableWrapper(this);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        return new DrawableWrapper(this);
    }
}
