package androidx.picker.widget;

/**
 * Stands in for androidx.picker.widget.w0 of the vendor's SESL picker library: a task of the picker
 * layout b (o0_2 kind 7 reads b to switch its number picker back on). Written from that caller.
 */
public final class w0_2 {
    /** The picker layout this task works for. */
    public final z0_2 b;

    public w0_2(z0_2 layout) {
        this.b = layout;
    }
}
