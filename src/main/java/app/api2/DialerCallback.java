/*
 * A marker interface that adds no members of its own to Disposable.
 */
package app.api2;

import app.lifecycle.Disposable;

public interface DialerCallback extends Disposable {
}
