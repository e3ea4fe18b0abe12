/*
 * Sync-side marker interface that adds no members beyond Disposable.
 */
package app.sync;

import app.lifecycle.Disposable;

public interface SyncSource extends Disposable {
}
