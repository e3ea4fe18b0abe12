/*
 * A pair of mutable strings whose equals, hashCode and toString depend on kind. Kind 1 compares by
 * value, and any other kind falls back to Object identity. Because first and second can change
 * after construction, changing a field changes a kind-1 pair's hash, and a pair already stored in
 * a HashSet or HashMap would then not be found.
 */
package app.card;

import androidx.core.util.Pair;

public final class StringPair {
    public String first;

    public String second;

    public final int kind;

    public StringPair(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean equals(Object obj) {
        switch (this.kind) {
            case 1:
                // Equal only to a kind-1 StringPair whose first and second equal these fields. A null
                // field matches only null.
                if (!(obj instanceof StringPair) || ((StringPair) obj).kind != 1) {
                    // This also returns false for a StringPair of another kind, which keeps
                    // equality symmetric with the identity check those kinds use.
                    return false;
                }
                StringPair valuePair = (StringPair) obj;
                Object otherFirst = valuePair.first;
                String first = this.first;
                if (otherFirst == first || (otherFirst != null && otherFirst.equals(first))) {
                    Object otherSecond = valuePair.second;
                    String second = this.second;
                    return otherSecond == second || (otherSecond != null && otherSecond.equals(second));
                }
                return false;
            default:
                return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        switch (this.kind) {
            case 1:
                int secondHash = 0;
                int hashCode = this.first == null ? 0 : this.first.hashCode();
                if (this.second != null) {
                    secondHash = this.second.hashCode();
                }
                // The two hashes are XORed, with null counting as 0. For example, first "a" (97)
                // and second null gives 97. Swapping first and second gives the same hash, and two
                // equal strings give 0.
                return hashCode ^ secondHash;
            default:
                return super.hashCode();
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                // For example, first "x" and second null gives "Pair{x null}".
                return "Pair{" + this.first + " " + this.second + "}";
            default:
                return super.toString();
        }
    }
}
