/*
 * Pairs a key with a producer. Equality and hash use only the key, so two instances with equal
 * keys match even when their factories differ.
 */
package app.lock;

import app.function.Producer;

public final class FactoryKey {
    public final Producer factory;
    public final Object key;

    public FactoryKey(Object obj, Producer factory) {
        this.key = obj;
        this.factory = factory;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || FactoryKey.class != obj.getClass()) {
            return false;
        }
        // The key must be non-null, because equals and hashCode call it directly.
        return this.key.equals(((FactoryKey) obj).key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
