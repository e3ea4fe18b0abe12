/*
 * An empty interface, so implementing it adds no methods or behavior.
 */
package app.contactdata;

public interface ContactResultMarker {
}
