/*
 * Holds one SyncRequest in a final field set by the constructor.
 */
package app.backup4;

import social.sync.SyncRequest;

public final class BackupStateHolder {
    public final SyncRequest request;

    public BackupStateHolder(SyncRequest syncRequest) {
        this.request = syncRequest;
    }
}
