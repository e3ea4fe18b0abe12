/*
 * Holds the work database helper's log tag and SQLite journal, shared-memory and write-ahead-log
 * suffixes.
 */
package app.work

import androidx.work.Logger

object WorkDatabasePaths {
    val TAG = Logger.tagWithPrefix("WrkDbPathHelper")

    val SUFFIXES = arrayOf("-journal", "-shm", "-wal")
}
