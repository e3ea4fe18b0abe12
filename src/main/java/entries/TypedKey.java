/*
 * Pairs a type code limited to 0..2 with a string value. equals needs both to match and calls
 * value.equals, so a null value throws there; hashCode hashes their concatenation, e.g. type 1
 * with "ab" hashes "1ab".
 */
package entries;

import checks.Preconditions;

public final class TypedKey {

    public final int type; // 0..2
    public final String value;

    public TypedKey(int type, String value) {
        Preconditions.checkInRange(type, 0, 2, "type");
        this.type = type;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TypedKey)) {
            return false;
        }
        TypedKey that = (TypedKey) other;
        return this.type == that.type && this.value.equals(that.value);
    }

    @Override
    public int hashCode() {
        // hash of the type followed by the value as one string
        return (type + value).hashCode();
    }
}
