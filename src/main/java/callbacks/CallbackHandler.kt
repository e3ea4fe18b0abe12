/*
 * A single callback class that implements several RxJava functional interfaces and Play services
 * task listeners. The kind given at construction picks the behavior inside accept, apply and test.
 * Most accept kinds log an error or event under the tag of the caller. The Function kinds turn a
 * timeout into false, return a fixed empty pair, or map a preference read to true. The Predicate
 * kinds check a tab flag or a data row label. The task listeners, the integer-summing BiFunction
 * and the inflate callback behave the same for every kind.
 */
package callbacks

import android.app.PendingIntent
import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import app.Logger2
import app.text.DebugLog
import app.util4.ModelNameUtils
import app.data.constants.EventCategory
import app.contacts.prefs.PreferenceData
import toggle.ToggleState as FlagHolder
import app.contact.data.DataItem
import app.calendar.InflateCallback as InflateListener
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Consumer
import social.sync.PhotoUpdateRequest
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.util.Optional

class CallbackHandler(val kind: Int) : Consumer<Any>, InflateListener, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener, Function<Any, Any>, Predicate<Any>, BiFunction<Any, Any, Any> {
    /**
     * Unlisted kinds fall to the default branch. RxJava never hands a consumer null, so every kind
     * gets a value (the error, for the Throwable kinds).
     */
    override fun accept(obj: Any) {
        when (kind) {
            1 -> {
                val e = obj as Throwable?
                Logger2.error("ActionHelperCommon", "getVideoMethod : $e")
            }
            6 -> {
                val e = obj as Throwable
                DebugLog.logError("new badge error", e.message, "BaseMenuHelper")
            }
            7 -> {
                val e = obj as Throwable
                DebugLog.logMessage("onError : ", e.message, "AssistantMenuPresenter")
            }
            12 -> {
                val e = obj as Throwable
                Logger2.secure("MobileServiceModel", "updateProfileCard error :$e")
            }
            13 -> {
                val request = obj as PhotoUpdateRequest?
            }
            14 -> {
                val e = obj as Throwable
                Logger2.error("MobileServiceModel", "Cannot get a profile card from MobileService: $e")
            }
            15 -> {
                Logger2.info("ContinuityDataSource", "CmC status changed : " + (obj as EventCategory?))
            }
            16 -> {
                val prefRead = obj as PreferenceData?
                Logger2.info("ContinuityDataSource", "Message preference changed")
            }
            18 -> {
                // Kind 18 expects a Number and logs it as an Int. toInt keeps only the low 32 bits
                // of a Long, so a count above Int.MAX_VALUE would not log its true value.
                DebugLog.logCount((obj as Number).toInt(), "call log updated!! count: ", "CallHistoryModelSet")
            }
            19 -> {
                // Unlike the neighbouring kinds, which log only e.message, this one logs the
                // throwable through Logger2.toLogString.
                DebugLog.logMessage("removeCallNoteError: ", Logger2.toLogString(obj as Throwable?), "CallHistoryModelSet")
            }
            20 -> {
                val e = obj as Throwable
                DebugLog.logMessage("getNumberInfo Error: ", e.message, "CallHistoryModelSet")
            }
            21 -> {
                val e = obj as Throwable
                DebugLog.logMessage("saveTagError: ", e.message, "CallHistoryModelSet")
            }
            22 -> {
                val e = obj as Throwable
                DebugLog.logMessage("saveRenlaToTagError: ", e.message, "CallHistoryModelSet")
            }
            23 -> {
                Logger2.info("CLN-MissedCallPresenter", "onError " + (obj as Throwable?))
            }
            25 -> {
                DebugLog.logThrowable("markVoicemailAsRead error : ", "VoicemailPlayerPresenter", obj as Throwable?)
            }
            28 -> {
                val e = obj as Throwable
                DebugLog.logInfo("create Contact Error : ", e.message, "ShortcutIntentBuilder")
            }
            else -> {
                // The default branch casts to Throwable, so any unlisted kind fed a non-Throwable
                // value throws ClassCastException here.
                val e = obj as Throwable
                DebugLog.logInfo("createPhone Error : ", e.message, "ShortcutIntentBuilder")
            }
        }
    }

    /**
     * Unlisted kinds ignore the input and return an empty string, so a mapped stream gets "" for
     * every element.
     */
    override fun apply(obj: Any): Any {
        when (kind) {
            8 -> {
                val e = obj as Throwable
                Logger2.error("RCS-RcsMessageManager", "Timeout Exception, e $e")
                // Kind 8 turns a timeout error into FALSE, letting the stream end with a value
                // instead of the error.
                return java.lang.Boolean.FALSE
            }
            9 -> {
                // Kind 9 ignores the input and returns a pair of an empty string and Uri.EMPTY as
                // a fixed fallback value.
                return Pair("", Uri.EMPTY)
            }
            17 -> {
                val prefRead = obj as PreferenceData
                return java.lang.Boolean.TRUE
            }
            else -> {
                return ""
            }
        }
    }

    override fun test(obj: Any): Boolean {
        when (kind) {
            10 -> {
                val optional = obj as Optional<*>
                // Passes when the Optional is empty or holds an enabled flag. For example, empty
                // gives true, a present enabled flag gives true, and a present disabled flag gives
                // false.
                return !optional.isPresent || (optional.isPresent && (optional.get() as FlagHolder).enabled)
            }
            // Kind 26 and every other kind keep only rows whose data3 label is non-empty, so a
            // null or "" label is filtered out.
            26 -> return !TextUtils.isEmpty((obj as DataItem).label)
            else -> return !TextUtils.isEmpty((obj as DataItem).label)
        }
    }

    override fun onFailure(e: Exception) {
        // The task listeners ignore kind and only log the outcome of the trusted-contacts pending
        // intent request under the ParentalControlDataSource tag.
        Logger2.logException(e, "ParentalControlDataSource", "requestTrustedContactsPendingIntent failed")
    }

    override fun onSuccess(result: Any?) {
        Logger2.secure("ParentalControlDataSource", "requestTrustedContactsPendingIntent successfully! pendingIntent:" + (result as PendingIntent?))
    }

    override fun apply(o1: Any, o2: Any): Any {
        // Both values must be Ints or the cast throws. For example, 2 and 3 return 5, and sums
        // past Int.MAX_VALUE wrap as Int arithmetic does.
        val i1 = o1 as Int
        val i2 = o2 as Int
        return i2 + i1
    }

    override fun onCanceled() {
        Logger2.warn("ParentalControlDataSource", "requestTrustedContactsPendingIntent canceled!")
    }

    /**
     * Inflation completion is accepted and ignored for every kind.
     */
    override fun onInflated(value: Int) {
    }

}

// The tab state's flag (toggle.ToggleState, the Optional's value in the missed-call check) is `enabled` here.
private val FlagHolder.enabled: Boolean get() = isEnabled

// A data row's custom label: the data3 column (Phone/Email LABEL) that PhoneDataItem, EmailDataItem and MiscDataItem read as getLabel().
private val DataItem.label: String? get() = values.getAsString("data3")
