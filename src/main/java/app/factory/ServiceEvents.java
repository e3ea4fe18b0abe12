/*
 * Adds no members of its own; it only extends Disposable.
 */
package app.factory;

import app.lifecycle.Disposable;

public interface ServiceEvents extends Disposable {
}
