package androidx.picker.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stands in for androidx.picker.widget.SeslNumberPicker of the vendor's SESL picker library (not
 * served by any registry). Only what this tree calls: the delegate a (k0_2) and the switch into
 * and out of text entry.
 */
public class SeslNumberPicker extends LinearLayout {
    /** The delegate that scrolls the values and owns the input field. */
    public final k0_2 a;

    public SeslNumberPicker(Context context) {
        super(context);
        this.a = new k0_2(this, context);
        addView(this.a.e);
    }

    /** Switches the input field into text entry (true) or back to the wheel. */
    public void setEditTextMode(boolean editTextMode) {
        a.w(editTextMode);
    }
}
