/*
 * Guards SharedPreferences access so that a read or write that throws, such as while storage is
 * locked in direct boot mode, is logged instead of crashing. Typed getters wrap the lookup in a
 * Callable and pass it with the default to the companion getBoolean, which returns the default on
 * any Exception. Setters catch and log around their own write. buildSuggestionFlow wires the
 * wrapper and a change listener into three nested ChainedSearchSingle stages.
 */
package app.dialer.data

import app.Logger2
import app.contacts.datasource.DataTaskCallable
import app.dialer.data.BooleanPreferenceCallable as FilterRequest
import app.dialer.data.LongPreferenceCallable as ThirdPartyCardHandler
import app.contacts.prefs.PreferenceChangeListener
import app.contacts.prefs.PreferenceWrapper
import app.dialer.DispatchingCallback
import app.dialer.dispatch.DispatchRunnable
import app.dialer.misc.ContactListAction
import app.dialpad.CallbackAdapter
import io.reactivex.rxjava3.core.Flowable
import app.dialer.data.ChainedSearchSingle
import app.rx.delayed.DelayedSource
import io.reactivex.rxjava3.subjects.PublishSubject
import android.content.SharedPreferences
import java.util.concurrent.Callable

open class PreferenceModel(@JvmField val preference: PreferenceWrapper) {

    /** The store under the name callers read it by (model.preferences.getBoolean(...)): this model's guarded accessors. */
    val preferences: PreferenceModel get() = this
    val store: PreferenceModel get() = this

    companion object {
        // Runs the preference access, falling back to the default when preferences can't be read
        @JvmStatic
        fun getBoolean(callable: Callable<*>, defaultValue: Any?): Any? {
            return try {
                callable.call()
            } catch (e: IllegalStateException) {
                Logger2.log("PreferenceModel", "can't access SharedPreferences in direct boot mode")
                defaultValue
            } catch (e: Exception) {
                Logger2.log("PreferenceModel", e.toString())
                defaultValue
            }
        }
    }

    fun getInt(value: Int, key: String): Int {
        val callable = PreferenceCallable(this, key, value, 0)
        // PreferenceCallable kind 0 calls getInt2(value, key). The result goes through Number so
        // the boxed default also converts: a throwing read with value 5 returns 5.
        return (getBoolean(callable, value) as Number).toInt()
    }

    fun getLong(value: Long, key: String): Long {
        val callable = ThirdPartyCardHandler(this, key, value)
        return (getBoolean(callable, value) as Number).toLong()
    }

    fun getString(key: String, value: String?): String? {
        val callable = DataTaskCallable(this, key, value, 10)
        // The cast sits outside the guard, so the callable must yield a String or null.
        return getBoolean(callable, value) as String?
    }

    fun getBoolean(key: String, value: Boolean): Boolean {
        val callable = FilterRequest(this, key, value, 2)
        return getBoolean(callable, value) as Boolean
    }

    fun isFrequentlySearchEnabled(): Boolean = getBoolean("frequently_search_enabled", true)

    fun isReadContactsPermissionDisabled(): Boolean =
        getBoolean("read_contacts_permission_disabled", false)

    /**
     * The list must be non-null despite its type, since casting null to MutableList throws. One
     * PublishSubject feeds both the listener and the callable, and the same listener goes to the
     * DispatchRunnable. Each ChainedSearchSingle wraps the previous one, with modes 0, 1 and 2 in
     * that order.
     */
    fun buildSuggestionFlow(list: ArrayList<*>?): ChainedSearchSingle {
        val eventSink = PublishSubject.create<Any>()
        val preferenceChangeListener = PreferenceChangeListener(eventSink, preference, 0)
        val callable = DataTaskCallable(preference, preferenceChangeListener, eventSink, 1)
        val bufferSize = Flowable.bufferSize()
        val source = DelayedSource(callable, 0)
        val dispatchRunnable = DispatchRunnable(preference, 2, preferenceChangeListener)
        val chained = ChainedSearchSingle(source, dispatchRunnable, 0)
        @Suppress("UNCHECKED_CAST")
        val action = ContactListAction(6, list as MutableList<Any?>)
        val adapter = CallbackAdapter(3, action)
        val mapped = ChainedSearchSingle(chained, adapter, 1)
        val callback = DispatchingCallback(2)
        return ChainedSearchSingle(mapped, callback, 2)
    }

    /**
     * A failed write is only logged, so the caller gets no sign that the value was not stored.
     */
    fun putBoolean(key: String, value: Boolean) {
        try {
            preference.putBoolean2(key, value)
        } catch (e: IllegalStateException) {
            Logger2.log("PreferenceModel", "can't access SharedPreferences in direct boot mode")
        } catch (e: Exception) {
            Logger2.log("PreferenceModel", e.toString())
        }
    }

    fun putInt(value: Int, key: String) {
        try {
            preference.putInt2(value, key)
        } catch (e: IllegalStateException) {
            Logger2.log("PreferenceModel", "can't access SharedPreferences in direct boot mode")
        } catch (e: Exception) {
            Logger2.log("PreferenceModel", e.toString())
        }
    }

    fun putLong(value: Long, key: String) {
        try {
            preference.putLong2(value, key)
        } catch (e: IllegalStateException) {
            Logger2.log("PreferenceModel", "can't access SharedPreferences in direct boot mode")
        } catch (e: Exception) {
            Logger2.log("PreferenceModel", e.toString())
        }
    }

    /**
     * Unlike the other setters, it skips the wrapper's put methods and edits the SharedPreferences
     * directly. apply() updates memory at once and writes to disk in the background, and the cast
     * is inside the try, so a wrong holder type is logged too.
     */
    fun putString2(key: String, value: String?) {
        try {
            val prefs = preference.contactHandler.get() as SharedPreferences
            prefs.edit().putString(key, value).apply()
        } catch (e: IllegalStateException) {
            Logger2.log("PreferenceModel", "can't access SharedPreferences in direct boot mode")
        } catch (e: Exception) {
            Logger2.log("PreferenceModel", e.toString())
        }
    }

    /**
     * Uses the same key and store that isReadContactsPermissionDisabled reads, where an unset or
     * unreadable value counts as false.
     */
    fun disableReadContactsPermission() {
        putBoolean("read_contacts_permission_disabled", true)
    }

}

/** The wrapper's SharedPreferences holder under the name putString2 reads it by. */
private val PreferenceWrapper.contactHandler get() = preferences
