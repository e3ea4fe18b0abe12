package app.sync;

/**
 * The sync scheduler SyncCoordinator holds while its deferred sync work runs. Nothing in this tree calls a
 * member on it: it is kept as a sync source (a Disposable) so the coordinator's owner can release it.
 */
public interface SyncScheduler extends SyncSource {
}
