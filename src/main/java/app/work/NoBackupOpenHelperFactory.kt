package app.work

import android.content.Context
import android.content.Intent

import analytics.tracker.TrackerHelper
import app.sqlite.ContactLoaderFactory
import app.sqlite.OpenHelper
import app.sqlite.OpenHelperConfiguration
import app.sqlite.framework.SQLiteNoBackupOpenHelper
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
