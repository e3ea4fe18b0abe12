/*
 * Marker type that extends Disposable and adds no members of its own.
 */
package app.settings;

import app.lifecycle.Disposable;

public interface SuspendMarker extends Disposable {
}
