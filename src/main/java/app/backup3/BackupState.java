/*
 * Lists the three states; IDLE is the starting value BackupRestoreState holds.
 */
package app.backup3;

public enum BackupState {
    BACKUP,
    RESTORE,
    IDLE;

    BackupState() {
    }
}
