/*
 * Marker interface that adds no members to Disposable.
 */
package app.contacts.speeddial2;

import app.lifecycle.Disposable;

public interface ContactTask extends Disposable {

}
