package app.samsung;

import core.lifecycle.Disposable;

/**
 * Marker interface that adds no members to Disposable.
 */
public interface SamsungProviderContract extends Disposable {
}
