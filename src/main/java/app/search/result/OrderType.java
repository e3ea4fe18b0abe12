/*
 * Enum with two order kinds: delivery and reservation.
 */
package app.search.result;

public enum OrderType {
    DELIVERY,
    RESERVATION
}
