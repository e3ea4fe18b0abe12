/*
 * Serves both as a SQLite open-helper factory and as a ResultListener, with both roles using the
 * one held Context. Database creation checks the configured name, then hands a rebuilt
 * configuration to the framework factory so that the file always goes in the no-backup directory
 * and recovery may drop data. A delivered result is handled by starting the given intent as an
 * activity.
 */
package app.provider2

import android.content.Context
import android.content.Intent
import app.addtocontacts.dialog.ResultListener
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

class AppContextBridge(@JvmField val context: Context) : SupportSQLiteOpenHelper.Factory, ResultListener {

    override fun deliverResult(intent: Intent) {
        context.startActivity(intent)
    }

    /**
     * A null or empty name throws IllegalArgumentException before any helper is built, so unnamed
     * in-memory databases are refused.
     */
    override fun create(params: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val name = params.name
        val callback = params.callback
        if (name == null || name.isEmpty()) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that " +
                    "uses the no backup directory."
            )
        }

        // Only the name and callback are taken from params; both flags are forced to true here.
        return FrameworkOpenHelper(this.context, name, callback, true, true)
    }
}

/**
 * The framework-backed open helper for [name] (the served library keeps its helper class internal,
 * so it is made through the library's public factory with the same options).
 */
@Suppress("FunctionName")
private fun FrameworkOpenHelper(
    context: Context,
    name: String,
    callback: SupportSQLiteOpenHelper.Callback,
    useNoBackupDirectory: Boolean,
    allowDataLossOnRecovery: Boolean,
): SupportSQLiteOpenHelper = FrameworkSQLiteOpenHelperFactory().create(
    SupportSQLiteOpenHelper.Configuration.builder(context)
        .name(name)
        .callback(callback)
        .noBackupDirectory(useNoBackupDirectory)
        .allowDataLossOnRecovery(allowDataLossOnRecovery)
        .build()
)
