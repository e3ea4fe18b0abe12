package app.backup3;

/**
 * What the backup/restore state holder (BackupRestoreState) is to the settings sync: a request
 * source whose state the sync reads. No caller in this tree calls a member through this type.
 */
public interface SyncRequest {
}
