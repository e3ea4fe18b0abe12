/*
 * Marker interface for contact provider access that adds nothing to Disposable.
 */
package app.contacts.provider;

import app.lifecycle.Disposable;

public interface ContactProviderPort extends Disposable {
}
