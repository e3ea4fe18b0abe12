package androidx.picker.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stands in for androidx.picker.widget.SeslSpinningDatePickerSpinner of the vendor's SESL picker
 * library (not served by any registry): the spinning date wheel view that its delegate t0_2 draws
 * into. This tree only casts to it and redraws it.
 */
public class SeslSpinningDatePickerSpinner extends LinearLayout {
    public SeslSpinningDatePickerSpinner(Context context) {
        super(context);
    }
}
