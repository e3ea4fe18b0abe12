/*
 * Declares a minimal container contract: clear, membership test, peek, emptiness check.
 */
package app.collections2;

public interface Bag {
    void clear();

    boolean contains(Object obj);

    Object peek();

    boolean isEmpty();
}
