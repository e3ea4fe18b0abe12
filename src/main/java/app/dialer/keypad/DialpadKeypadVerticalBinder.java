/*
 * Same as its parent except for letter width.
 */
package app.dialer.keypad;
import com.samsung.android.dialer.R;

import android.content.Context;
import android.widget.LinearLayout;

public final class DialpadKeypadVerticalBinder extends DialpadKeypadHorizontalVariantBinder {

    public DialpadKeypadVerticalBinder(Context context, int type) {
        super(context, type);
    }

    @Override
    public final void configureLayout(LinearLayout keypadLayout, int orientation) {
        super.configureLayout(keypadLayout, orientation);
        // Runs after the parent's layout pass, so the tablet ratio is always used, whatever
        // isTablet is.
        letterWidth = scaleByResource(buttonWidth, R.integer.keypad_width_ratio_tablet);
    }
}
