/*
 * Disposable marker for connectivity models; ConnectivityChecker implements it and overrides
 * dispose.
 */
package app.network;

import app.lifecycle.Disposable;

public interface ConnectivityModel extends Disposable {}
