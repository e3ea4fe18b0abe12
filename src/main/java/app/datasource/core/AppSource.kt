package app.datasource.core

import android.content.Context

/**
 * The application source: the application context (and so its package, resources and resolver)
 * handed to the models that CoreSources.createAppSource builds for.
 */
class AppSource(context: Context) {
    @JvmField val context: Context = context.applicationContext ?: context
}
