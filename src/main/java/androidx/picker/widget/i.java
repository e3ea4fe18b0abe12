/*
 * Declares an interface with no methods or constants.
 */
package androidx.picker.widget;

public interface i {
}
