/*
 * Marker interface that adds no members to Disposable.
 */
package app.contacts.sync;

import app.lifecycle.Disposable;

public interface ManagedSource extends Disposable {

}
