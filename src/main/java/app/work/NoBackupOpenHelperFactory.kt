package app.work

import android.content.Context
import android.content.Intent

import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback as TrackerHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper.Factory as ContactLoaderFactory
import androidx.sqlite.db.SupportSQLiteOpenHelper as OpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as OpenHelperConfiguration
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.tagdialog.ContactListSuppressListener

class NoBackupOpenHelperFactory(val context: Context) : ContactLoaderFactory,
    ContactListSuppressListener {

    public override fun create(conpatch: OpenHelperConfiguration): OpenHelper {
        // A null or empty configuration name throws IllegalArgumentException, and a callback that
        // is not a TrackerHelper throws ClassCastException.
        return SQLiteNoBackupOpenHelper(
            context,
            // The name must be neither null nor empty
            requireNotNull(conpatch.name?.takeIf { it.isNotEmpty() }) {
                "Must set a non-null database name to a configuration that uses the no backup directory."
            },
            conpatch.callback as TrackerHelper,
            true,
            true,
        )
    }

    override fun startIntent(intent: Intent) {
        context.startActivity(intent)

    }
}

/**
 * The framework open helper over the no-backup directory: androidx.sqlite's FrameworkSQLiteOpenHelper
 * is internal to its module, so it is reached through its public factory with the same five values.
 */
private fun SQLiteNoBackupOpenHelper(
    context: Context,
    name: String,
    callback: TrackerHelper,
    useNoBackupDirectory: Boolean,
    allowDataLossOnRecovery: Boolean,
): OpenHelper = FrameworkSQLiteOpenHelperFactory().create(
    OpenHelperConfiguration(context, name, callback, useNoBackupDirectory, allowDataLossOnRecovery)
)
