package app.work

import android.content.Context

import java.io.File

object NoBackupDirs {
    /**
     * Gets the no-backup directory for this application using [Context.getNoBackupFilesDir].
     */
    fun getNoBackupDir(context: Context): File {
        // Files under this directory are left out of Android automatic backup.
        return context.noBackupFilesDir
    }
}
