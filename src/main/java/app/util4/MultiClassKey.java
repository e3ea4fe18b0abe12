/*
 * Hash key built from up to three classes. first and second must be non-null for equals and
 * hashCode, while third may be null.
 */
package app.util4;

public final class MultiClassKey {
    /**
     * The fields are mutable; changing them while the key sits in a hash map would leave its entry
     * unreachable.
     */
    public Class first;
    public Class second;
    public Class third;

    public MultiClassKey(Class cls, Class cls2, Class cls3) {
        first = cls;
        second = cls2;
        third = cls3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MultiClassKey.class != obj.getClass()) {
            return false;
        }
        MultiClassKey multiClassKey = (MultiClassKey) obj;
        if (!first.equals(multiClassKey.first)) {
            return false;
        }
        if (!second.equals(multiClassKey.second)) {
            return false;
        }
        return java.util.Objects.equals(third, multiClassKey.third);
    }

    @Override
    public final int hashCode() {
        int iHashCode = ((first.hashCode() * 31) + second.hashCode()) * 31;
        Class cls = third;
        return iHashCode + (cls != null ? cls.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // third is left out of the text, so two unequal keys can print the same.
        return "MultiClassKey{first=" + first + ", second=" + second + "}";
    }

    public MultiClassKey() {}
}
