package app.provider2

import android.content.Context
import android.content.Intent
import app.addtocontacts.dialog.ResultListener
import app.ui.animation.ImageRequestParams
import sqlite.HelperFactory
import sqlite.ImageLoaderResult
import sqlite.ImageLoaderTarget
import sqliteframework.FrameworkOpenHelper

class AppContextBridge(@JvmField val context: Context) : HelperFactory, ResultListener {

    override fun deliverResult(intent: Intent) {
        context.startActivity(intent)
    }

    override fun createOpenHelper(params: ImageRequestParams): ImageLoaderResult {
        // The cast allows null, so a missing name reaches the check below instead of failing in
        // the cast.
        val name = params.name as String?
        val callback = params.callback as ImageLoaderTarget
        // A null or empty name is rejected because this helper is always opened in the no-backup
        // directory.
        if (name == null || name.isEmpty()) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that " +
                    "uses the no backup directory."
            )
        }

        return FrameworkOpenHelper(this.context, name, callback, true, true)
    }
}
