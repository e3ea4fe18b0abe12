/*
 * Enumerates a three-way state: backup, restore or idle.
 */
package app.backup4;

public enum BackupRestoreState {
    BACKUP,
    RESTORE,
    IDLE
}
