/*
 * Declares a listener type that adds no members beyond those of Disposable.
 */
package app.api;

import app.lifecycle.Disposable;

public interface ApiListener extends Disposable {
}
