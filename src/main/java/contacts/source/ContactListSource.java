/*
 * Marker interface that gives contact list sources the lifecycle Disposable contract without
 * adding members.
 */
package contacts.source;

import core.lifecycle.Disposable;

public interface ContactListSource extends Disposable {
}
