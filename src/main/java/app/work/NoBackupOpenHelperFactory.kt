package app.work

import android.content.Context
import android.content.Intent

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.tagdialog.ContactListSuppressListener

class NoBackupOpenHelperFactory(val context: Context) : SupportSQLiteOpenHelper.Factory,
    ContactListSuppressListener {

    public override fun create(conpatch: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // A null or empty configuration name throws IllegalArgumentException, and a callback that
        // is not a SupportSQLiteOpenHelper.Callback throws ClassCastException.
        return SQLiteNoBackupOpenHelper(
            context,
            // The name must be neither null nor empty
            requireNotNull(conpatch.name?.takeIf { it.isNotEmpty() }) {
                "Must set a non-null database name to a configuration that uses the no backup directory."
            },
            conpatch.callback,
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
    callback: SupportSQLiteOpenHelper.Callback,
    useNoBackupDirectory: Boolean,
    allowDataLossOnRecovery: Boolean,
): SupportSQLiteOpenHelper = FrameworkSQLiteOpenHelperFactory().create(
    SupportSQLiteOpenHelper.Configuration(context, name, callback, useNoBackupDirectory, allowDataLossOnRecovery)
)
