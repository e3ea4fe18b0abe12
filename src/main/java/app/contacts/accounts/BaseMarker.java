/*
 * Marker interface that declares nothing beyond what Disposable already provides.
 */
package app.contacts.accounts;

import core.lifecycle.Disposable;

public interface BaseMarker extends Disposable {
}
