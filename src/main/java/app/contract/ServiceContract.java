package app.contract;

import core.lifecycle.Disposable;

/**
 * Marker interface that adds no members to Disposable.
 */
public interface ServiceContract extends Disposable {
}
