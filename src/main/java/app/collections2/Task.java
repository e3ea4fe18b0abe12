/*
 * Marker extension of Callable that adds no members of its own.
 */
package app.collections2;

import java.util.concurrent.Callable;

public interface Task extends Callable {
}
