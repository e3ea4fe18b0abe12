package prefs

import android.content.Context
import android.content.SharedPreferences
import app.Logger2
import app.contacts.prefs.PreferenceWrapper
import java.util.concurrent.Callable

/**
 * Opens the preferences file of a PreferenceWrapper (DialpadProviderFactory kind 1, through
 * AsyncLoaders): the wrapper's named file, or the app's default preferences file when it has no
 * name. [kind] 0 is the only loader: the file itself.
 */
class PreferenceLoader(private val kind: Int, private val store: PreferenceWrapper) : Callable<SharedPreferences> {
    override fun call(): SharedPreferences {
        if (kind != 0) {
            throw IllegalArgumentException("PreferenceLoader kind $kind")
        }
        val context = Logger2.appContext()
        val name = store.name ?: (context.packageName + "_preferences")
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
