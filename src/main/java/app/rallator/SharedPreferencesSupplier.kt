package app.rallator

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.Logger2
import java.util.function.Supplier

/**
 * The SharedPreferences a PreferenceWrapper reads and writes: the file its name gives, or the
 * app's default preferences when it has no name. Opened on the first get() and kept.
 */
class SharedPreferencesSupplier(private val wrapper: PreferenceWrapper) : Supplier<Any?> {
    private val preferences: SharedPreferences by lazy {
        val context = Logger2.getContext()
        val name = wrapper.name
        if (name != null) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE)
        } else {
            PreferenceManager.getDefaultSharedPreferences(context)
        }
    }

    override fun get(): Any? = preferences
}
