/*
 * Mutable int holder whose text form is its value; for example, 42 prints as 42.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public final class u implements Serializable {
    public int m;

    public u() {
    }

    @Override
    public final String toString() {
        return String.valueOf(this.m);
    }
}
