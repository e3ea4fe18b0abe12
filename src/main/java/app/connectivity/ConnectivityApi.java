/*
 * Connectivity component contract that adds nothing beyond dispose.
 */
package app.connectivity;

import core.lifecycle.Disposable;

public interface ConnectivityApi extends Disposable
{
}
