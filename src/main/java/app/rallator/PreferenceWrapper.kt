/*
 * Wraps one named SharedPreferences file, fetched from lazyPrefs on every call, with typed read,
 * write, remove and change-observing helpers. Each write opens its own editor and calls apply(),
 * so the value is visible in memory at once and reaches disk asynchronously. observeChanges turns
 * the file's change listener into a Flow of PreferenceData.
 */
package app.rallator

import android.content.SharedPreferences
import app.callhistory.CardActionListener
import kotlinx.coroutines.channels.awaitClose
import channels.BufferChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class PreferenceWrapper(val name: String?) {
    val lazyPrefs =
        SharedPreferencesSupplier(this)

    /**
     * Hands out a fresh, uncommitted Editor wrapped in CardActionListener; nothing in it is saved
     * by this method.
     */
    fun edit2(): CardActionListener = CardActionListener((lazyPrefs.get() as SharedPreferences).edit())

    fun putBoolean2(key: String, value: Boolean) {
        (lazyPrefs.get() as SharedPreferences).edit().putBoolean(key, value).apply()
    }

    /**
     * Takes the value before the key, as getInt2, readInt, getLong2 and putLong2 do, unlike
     * putBoolean2 and getBoolean2 which take the key first.
     */
    fun putInt2(value: Int, key: String) {
        (lazyPrefs.get() as SharedPreferences).edit().putInt(key, value).apply()
    }

    fun putLong2(value: Long, key: String?) {
        (lazyPrefs.get() as SharedPreferences).edit().putLong(key, value).apply()
    }

    fun getBoolean2(key: String, defaultValue: Boolean): Boolean =
        (lazyPrefs.get() as SharedPreferences).getBoolean(key, defaultValue)

    fun getInt2(defaultValue: Int, key: String): Int =
        (lazyPrefs.get() as SharedPreferences).getInt(key, defaultValue)

    /** getInt2 under the name the IMS models read their stored flags with (default first). */
    fun readInt(defaultValue: Int, key: String): Int = getInt2(defaultValue, key)

    fun getLong2(defaultValue: Long, key: String): Long =
        (lazyPrefs.get() as SharedPreferences).getLong(key, defaultValue)

    fun contains2(key: String): Boolean = (lazyPrefs.get() as SharedPreferences).contains(key)

    fun remove2(key: String?) {
        (lazyPrefs.get() as SharedPreferences).edit().remove(key).apply()
    }

    /**
     * The keys changed in this file, as PreferenceData, while collected: the listener is
     * registered when collection starts and taken off when it stops.
     */
    fun observeChanges(): Flow<PreferenceData> = callbackFlow {
        // The key can be null, since Android reports clear() that way on newer releases. trySend
        // never suspends, and its result is ignored.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            trySend(PreferenceData(this@PreferenceWrapper, key))
        }
        val prefs = lazyPrefs.get() as SharedPreferences
        // SharedPreferences holds listeners weakly, so this local keeps the listener reachable
        // only while the block is suspended in awaitClose.
        prefs.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
	
	/**
	 * Returns defaultValue when the key is absent; like the other getters, it throws if the stored
	 * value has another type.
	 */
	fun getString3(key: String, defaultValue: String?): String? = (lazyPrefs.get() as SharedPreferences).getString(key, defaultValue)

}
