/*
 * Marker listener for contact events, adding no methods beyond Disposable's.
 */
package app.contact;

import core.lifecycle.Disposable;

public interface ContactEventListener extends Disposable
{

}
