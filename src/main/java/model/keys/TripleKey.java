/*
 * Value key made of three parts. Equality compares each part with null-safe Objects.equals, and
 * the hash XORs the three part hashes. toString shows the first two parts and only the int field a
 * of the third.
 */
package model.keys;

import java.util.Objects;

import sd.b_2;
import sd.c_2;

public final class TripleKey {
    public final b_2 first;
    public final b_2 second;
    public final c_2 third;

    public TripleKey(b_2 keyComponent, b_2 keyComponent2, c_2 indexedKeyComponent) {
        this.first = keyComponent;
        this.second = keyComponent2;
        this.third = indexedKeyComponent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TripleKey)) {
            return false;
        }
        TripleKey tripleKey = (TripleKey) obj;
        // Each pair of parts must match in its own position; null equals only null.
        return Objects.equals(this.first, tripleKey.first) && Objects.equals(this.second, tripleKey.second) && Objects.equals(this.third, tripleKey.third);
    }

    @Override
    public final int hashCode() {
        // XOR ignores order, so swapping first and second gives the same hash, though equals still
        // tells the two keys apart.
        return Objects.hashCode(this.third) ^ (Objects.hashCode(this.second) ^ Objects.hashCode(this.first));
    }

    @Override
    public final String toString() {
        Object objValueOf;
        StringBuilder sb = new StringBuilder("[ ");
        sb.append(this.first);
        sb.append(" , ");
        sb.append(this.second);
        sb.append(" : ");
        c_2 indexedKeyComponent = this.third;
        // A null third prints as "null"; otherwise its int field a is shown. For example, a of 3
        // gives "[ x , y : 3 ]".
        if (indexedKeyComponent == null) {
            objValueOf = "null";
        } else {
            objValueOf = Integer.valueOf(indexedKeyComponent.a);
        }
        sb.append(objValueOf);
        sb.append(" ]");
        return sb.toString();
    }
}
