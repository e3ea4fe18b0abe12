/*
 * Dispatches one of many small callbacks by the integer kind given at construction: invoke casts
 * its argument to the type that kind expects and returns a value or a logging result. The kinds
 * fall into groups: predicates that accept any PendingFinish or PendingHaze, handlers that log a
 * Throwable under a fixed tag, pass-throughs and converters for Boolean, String, Pair, coroutine
 * elements, and a masker for ContentProviderOperation text. Each cast is unchecked against the
 * kind, so an argument of the wrong type throws ClassCastException, and a null argument to a
 * non-null cast throws as well.
 */
package app.contacts.ui

import android.content.ContentProviderOperation
import android.database.DatabaseUtils
import app.Logger2
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import kotlin.coroutines.CoroutineContext
import app.text.DebugLog
import logging.LogFormatter
import kotlinx.coroutines.ThreadContextElement

/**
 * The kind is fixed for the object's life; a value matched by no branch, negative ones included,
 * takes the else branch.
 */
class ContactCallbacks(@JvmField val type: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                // Kinds 0 and 1 accept any PendingFinish, and kind 2 any PendingHaze, without
                // reading it and always answer true.
                val it = p1 as PendingFinish
                true
            }
            1 -> {
                val it = p1 as PendingFinish
                true
            }
            2 -> {
                val it = p1 as PendingHaze
                true
            }
            3 -> {
                val it = p1 as Throwable
                Logger2.error("ContactDetailCardManager", it.message)
            }
            4 -> {
                val it = p1 as Throwable
                Logger2.error("ContactDetailCardManager", it.message)
            }
            5 -> {
                val it = p1 as Throwable
                Logger2.error("ContactDetailCardManager", it.message)
            }
            6 -> {
                val it = p1 as Throwable
                Logger2.error("ContactDetailCardManager", it.message)
            }
            7 -> {
                // Kind 7 returns its Boolean argument unchanged, so true maps to true and false to
                // false.
                val it = p1 as Boolean
                it
            }
            8 -> {
                val it = p1 as Throwable
                Logger2.error("ContactDetailCardManager", it.message)
            }
            9 -> {
                val it = p1 as Throwable
                LogFormatter.warn("Cannot get unlinked person data:", it.message, "ContactDetailPresenter")
                // Kinds 9, 23 and 25 end with Unit, so their result never depends on what the
                // logging call returns.
                Unit
            }
            10 -> {
                val it = p1 as Throwable
                Logger2.info("ContactDetailPresenter", it.toString())
            }
            11 -> {
                // The nullable cast lets a null result reach the debug log instead of throwing.
                val res = p1 as Boolean?
                DebugLog.debug("setVideoCallMethod result : ", "ContactDetailPresenter", res)
                Unit
            }
            12 -> {
                val it = p1 as Throwable
                Logger2.debug("ContactDetailPresenter", it.toString())
            }
            13 -> {
                val it = p1 as Throwable
                Logger2.error("ContactDetailPresenter", "MobileServiceModel has problem.$it")
            }
            14 -> {
                val it = p1 as Throwable
                Logger2.info("ContactDetailPresenter", it.message)
            }
            15 -> {
                val it = p1 as Throwable
                Logger2.warning("ContactDetailPresenter", it.toString())
            }
            16 -> {
                val it = p1 as String
                // The string is ignored; every call returns a new, empty list.
                ArrayList<Any>()
            }
            17 -> {
                val it = p1 as Throwable
                it.printStackTrace()
            }
            18 -> {
                val it = p1 as ContentProviderOperation
                // The operation's text is masked key by key, and each pass's output feeds the
                // next.
                val r = it.toString()
                if (r == null) {
                    val pattern = SensitiveDataFormatter.hiddenPattern
                    "null"
                } else {
                    var result = SensitiveDataFormatter.maskParameter(r, "account_name")
                    result = SensitiveDataFormatter.maskParameter(result, "display_name")
                    result = SensitiveDataFormatter.maskParameter(result, "display_name_alt")
                    result = SensitiveDataFormatter.maskParameter(result, "phonetic_name")
                    // The range is inclusive, so the keys data1 through data15 are masked, which
                    // makes 19 keys in all with the four above.
                    for (index in 1..15) {
                        result = SensitiveDataFormatter.maskParameter(result, "data$index")
                    }
                    result
                }
            }
            // Kinds 19, 20 and 24 (constructed by nothing here) moved to ContactCallbacksLegacyKinds.kt.
            21 -> {
                // One UTM pair of OnboardingInflow.stripToInflowUrl's query, as "key=value".
                val (key, value) = p1 as Pair<*, *>
                "$key=$value"
            }
            22 -> {
                // A null element, or one that is not a ThreadContextElement, yields null.
                val it = p1 as CoroutineContext.Element?
                (it as? ThreadContextElement<*>)
            }
            23 -> {
                val it = p1 as Throwable
                DebugLog.error("create Contact Error : ", it.message, "ShortcutIntentBuilder")
                Unit
            }
            25 -> {
                val it = p1 as Throwable
                DebugLog.error("createPhone Error : ", it.message, "ShortcutIntentBuilder")
                Unit
            }
            26 -> {
                val value = p1 as String
                // This quotes the value for SQL by wrapping it in single quotes and doubling the
                // quotes inside, e.g. O'Neil becomes 'O''Neil'.
                DatabaseUtils.sqlEscapeString(value)
            }
            27 -> {
                // The result is true only for a non-null, non-empty string: null gives null ==
                // false, which is false, "" gives false, and "a" gives true.
                val value = p1 as String?
                value?.isEmpty() == false
            }
            else -> {
                // The else branch still requires a String argument before it answers true.
                val value = p1 as String
                true
            }
        }
    }
}
