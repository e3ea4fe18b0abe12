/*
 * Extends the container contract with an int lookup by position.
 */
package app.collections2;

public interface IndexedBag extends Bag {
    int elementAt(int i);
}
