/*
 * Declares the contract a backup-and-restore participant fulfils: checks whether backup or restore
 * can start, writes records or keys with dates through a BackupWriter, restores single entries,
 * starts with a refresh listener, and receives completion or failure notices.
 */
package app.backup2;

import android.content.Context;
import android.os.Bundle;

import app.callbacks4.OnRefreshListener;

import java.util.ArrayList;

public interface BackupHandler {
    boolean addKeyAndDate(Context context, BackupWriter backupWriter);

    void backupCompleted(Context context);

    void backupFailed(Context context);

    boolean backupRecord(Context context, BackupWriter backupWriter, ArrayList<String> arrayList);

    void initialize(Context context, OnRefreshListener onRefreshListener);

    boolean isBackupPrepare(Context context);

    boolean isRestorePrepare(Context context, Bundle bundle);

    void restoreCompleted(Context context, ArrayList<String> arrayList);

    void restoreFailed(Context context, ArrayList<String> arrayList);

    boolean restoreRecord(Context context, RestoreEntry restoreEntry, long j, BackupWriter backupWriter);
}
