/*
 * Spring property over a View, chosen by mode: 0 and 1 read and write scaleX or scaleY multiplied
 * by 1000; 2 reads scaleX raw and writes the same value to both axes; 3 reads the measured width
 * and writes the layout width; 4 reads the start margin and writes both margins. Any other mode
 * throws IllegalArgumentException on both read and write. Writes for modes 3 and 4 go through
 * layout params and are skipped when the view has none.
 */
package motion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;


public final class ViewProperty
extends SpringProperty {
    public final int mode;

    public ViewProperty(ViewScaleAnimator viewScaleAnimator, int mode) {
        this.mode = mode;
    }

    public ViewProperty(int mode) {
        this.mode = mode;
    }

    @Override
    public final float measureItem(Object object) {
        switch (this.mode) {
            // Any other mode is the Material button's width property, constructed by nothing
            // here: ViewPropertyLegacyKinds.java.
            default: throw new IllegalArgumentException("mode " + this.mode);
            case 4: {
                // Reads the start margin, which the setter keeps equal to the end margin. Missing
                // margin params read as 0.
                View view = (View)object;
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) return ((ViewGroup.MarginLayoutParams)params).getMarginStart();
                return 0.0f;
            }
            case 3: {
                // Reads the last measured width, not layoutParams.width, which the setter writes;
                // a write shows up here only after the view is measured again.
                return ((View)object).getMeasuredWidth();
            }
            case 2: {
                return ((View)object).getScaleX();
            }
            case 1: {
                // Times 1000 here and divided by 1000 in the setter: scale 1.0 reads as 1000, and
                // a write of 500 sets 0.5.
                return ((View)object).getScaleY() * 1000.0f;
            }
            case 0: 
        }
        return ((View)object).getScaleX() * 1000.0f;
    }

    @Override
    public final void setValueAnimated(Object object, float value) {
        switch (this.mode) {
            default: throw new IllegalArgumentException("mode " + this.mode);
            case 4: {
                View view = (View)object;
                // The cast throws ClassCastException for non-null params that are not
                // LinearLayout.LayoutParams; null params make the write a no-op.
                ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
                if (layoutParams == null) return;
                // The cast truncates toward zero, so 12.9 becomes 12.
                int margin = (int)value;
                layoutParams.setMarginEnd(margin);
                layoutParams.setMarginStart(margin);
                // Setting the params again requests a new layout so the changed margins take
                // effect.
                view.setLayoutParams(layoutParams);
                return;
            }
            case 3: {
                View view = (View)object;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
                if (layoutParams == null) return;
                // Truncated toward zero like the margin; the height in the params is left as it
                // is.
                layoutParams.width = (int)value;
                view.setLayoutParams(layoutParams);
                return;
            }
            case 2: {
                ((View)object).setScaleX(value);
                ((View)object).setScaleY(value);
                return;
            }
            case 1: {
                ((View)object).setScaleY(value / 1000.0f);
                return;
            }
            case 0: 
        }
        ((View)object).setScaleX(value / 1000.0f);
    }
}
