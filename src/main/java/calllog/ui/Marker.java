/*
 * Empty interface with no members, usable only as a type tag.
 */
package calllog.ui;

public interface Marker {
}
