/*
 * Marker extension of the container contract that adds no members.
 */
package app.collections2;

public interface SimpleBag extends Bag {
}
