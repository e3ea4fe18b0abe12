/*
 * Declares an empty interface that carries no methods or constants.
 */
package app.contacts.list;

public interface ContactMarker {
}
