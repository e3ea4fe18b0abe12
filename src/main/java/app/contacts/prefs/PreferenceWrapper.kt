/*
 * Reads and writes one SharedPreferences instance, which is fetched through preferences.get() and
 * cast on every call. Note the argument order: getLong2, getInt2, putLong2 and putInt2 take the
 * value first and the key second, unlike the other methods.
 */
package app.contacts.prefs

import android.content.SharedPreferences
import app.dialpad.dsds.DialpadProviderFactory
import app.network.SearchTarget
import app.callhistory.StatusLogEditor

class PreferenceWrapper(val name: String? = null) {
    val preferences = DialpadProviderFactory(1, this)

    fun contains2(key: String) = (preferences.get() as SharedPreferences).contains(key)
    fun edit2() = SearchTarget((preferences.get() as SharedPreferences).edit() as Any?)
    fun edit() = StatusLogEditor((preferences.get() as SharedPreferences).edit())
    fun getBoolean2(key: String, defaultValue: Boolean) =
        (preferences.get() as SharedPreferences).getBoolean(key, defaultValue)

    fun getLong2(defaultValue: Long, key: String) = (preferences.get() as SharedPreferences).getLong(key, defaultValue)

    fun getString2(key: String?, defaultValue: String?) =
        (preferences.get() as SharedPreferences).getString(key, defaultValue)

    fun getInt2(defaultValue: Int, key: String) = (preferences.get() as SharedPreferences).getInt(key, defaultValue)
    /**
     * Writes use apply(), which updates memory at once and persists asynchronously, so a failed
     * disk write is not reported to the caller.
     */
    fun putBoolean2(key: String, value: Boolean) = (preferences.get() as SharedPreferences).edit().putBoolean(key, value).apply()
    fun putLong2(value: Long, key: String?) = (preferences.get() as SharedPreferences).edit().putLong(key, value).apply()
    fun putInt2(value: Int, key: String) = (preferences.get() as SharedPreferences).edit().putInt(key, value).apply()
    fun putBoolean(key: String, value: Boolean) = putBoolean2(key, value)
}
