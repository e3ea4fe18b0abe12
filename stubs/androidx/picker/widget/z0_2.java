package androidx.picker.widget;

import android.content.Context;
import android.widget.EditText;

/**
 * Stands in for androidx.picker.widget.z0 of the vendor's SESL picker library: a picker layout
 * with a number picker and two input fields that the soft keyboard can be handed to. Only the
 * members this tree reads (the runnables in o0_2), written from those callers.
 */
public class z0_2 {
    /** The layout's context. */
    public final Context b;
    /** The number picker that is switched off while y is set; may be null. */
    public SeslNumberPicker j;
    /** The first input field (gets the keyboard unless l has focus). */
    public final EditText k;
    /** The second input field. */
    public final EditText l;
    /** Whether the soft keyboard may be shown for the fields. */
    public boolean x;
    /** Set while a change runs with picker j switched off. */
    public boolean y;

    public z0_2(Context context) {
        this.b = context;
        this.k = new EditText(context);
        this.l = new EditText(context);
    }
}
