/*
 * Mutable float holder whose text form is its current value.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public final class t implements Serializable {
    public float m;

    public t() {
    }

    @Override
    public final String toString() {
        return String.valueOf(this.m);
    }
}
