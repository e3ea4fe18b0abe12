/*
 * Marker interface that adds no members to Disposable; SyncCoordinator takes it as a constructor
 * argument.
 */
package app.feature;

import core.lifecycle.Disposable;

public interface FeatureLifecycle extends Disposable {}
