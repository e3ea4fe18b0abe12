/*
 * Exposes a raw List of annotations and is the base of several interfaces in this package.
 */
package app.reflect;

import java.util.List;

public interface Annotated {
    List getAnnotations();
}
