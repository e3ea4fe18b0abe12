/*
 * LinearLayout layout params extended with scroll flags, an interpolator and a TaggedHolder for
 * each child. Every constructor only forwards to the superclass, so the three extra fields start
 * at 0 and null. The copy constructors do not carry them over from the source, and the
 * attribute-set constructor does not read them.
 */
package app.appbar2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import app.util5.TaggedHolder;

public final class ScrollLayoutParams extends LinearLayout.LayoutParams {
    public int scrollFlags;
    public Interpolator interpolator;
    public TaggedHolder collapseOffsetHelper;

    public ScrollLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public ScrollLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ScrollLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public ScrollLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    public ScrollLayoutParams(LinearLayout.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
