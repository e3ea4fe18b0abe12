/*
 * Lazily builds a key set from a PathPoint and a ContactDetailFlags. It joins the key set of one
 * of the point's maps with a key list from the flags, using SetOperationsKt.plus. The index fixed
 * at construction picks the pair on every invoke.
 */
package app.model;
import app.ui.ContactDetailFlags;

import app.dialer.util.SetOperationsKt;
import kotlin.jvm.functions.Function0;

import java.util.Map;

public final class KeySetSupplier implements Function0 {
    public final ContactDetailFlags receiver;
    public final int index;
    public final PathPoint point;

    public KeySetSupplier(PathPoint pathPoint, ContactDetailFlags contactDetailFlags, int i) {
        this.index = i;
        this.point = pathPoint;
        this.receiver = contactDetailFlags;
    }

    @Override
    public final Object invoke() {
        Map forward;
        Map backward;
        // Index 0 pairs the forward map with the primary keys. Every other index, negative ones
        // included, pairs the backward map with the secondary keys.
        switch (this.index) {
            case 0:
                ContactDetailFlags contactDetailFlags = this.receiver;
                forward = this.point.forward;
                return SetOperationsKt.plus(forward.keySet(), (Iterable) contactDetailFlags.getPrimaryKeys());
            default:
                ContactDetailFlags contactDetailFlags2 = this.receiver;
                backward = this.point.backward;
                return SetOperationsKt.plus(backward.keySet(), (Iterable) contactDetailFlags2.getSecondaryKeys());
        }
    }
}
