package app.work

import androidx.work.Logger as LogTags

object WorkDatabasePaths {
    val TAG = LogTags.tagWithPrefix("WrkDbPathHelper")

    /**
     * SQLite side files kept beside a database: rollback journal, shared memory and write-ahead
     * log.
     */
    val SUFFIXES = arrayOf("-journal", "-shm", "-wal")
}
