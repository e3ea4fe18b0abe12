/*
 * Wraps a drawable and turns color filter and tint calls on the wrapper into no-ops. These calls
 * are not passed on, so the wrapped drawable keeps drawing with its own colors.
 */
package app.ui5;

import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public final class IgnoreTintDrawable extends DrawableWrapper {
    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final void setTint(int tintColor) {
    }

    @Override
    public final void setTintList(ColorStateList colorStateList) {
    }

    @Override
    public final void setTintMode(PorterDuff.Mode mode) {
    }

    public IgnoreTintDrawable(Drawable drawable) {
        super(drawable);
    }
}
