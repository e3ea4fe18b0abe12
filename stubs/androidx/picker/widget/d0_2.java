package androidx.picker.widget;

/**
 * Stands in for androidx.picker.widget.d0 of the vendor's SESL picker library: the number picker's
 * input task, which keeps the delegate whose input field the keyboard goes to (o0_2 kinds 4-6 read
 * it). Written from those callers.
 */
public final class d0_2 {
    /** The number picker delegate. */
    public final k0_2 b;

    public d0_2(k0_2 delegate) {
        this.b = delegate;
    }
}
