/*
 * Marker interface that adds nothing beyond the Disposable contract it extends.
 */
package contract;

import app.lifecycle.Disposable;

public interface ProviderContract extends Disposable {
}
