/*
 * Marker type for contact filters, adding nothing beyond Disposable.
 */
package app.contacts3;

import app.lifecycle.Disposable;

public interface ContactsFilter extends Disposable
{
}
