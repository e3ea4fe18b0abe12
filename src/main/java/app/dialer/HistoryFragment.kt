/*
 * Routes many unrelated callbacks through one class by an integer kind fixed at construction. The
 * same instance can serve as an RxJava Consumer, as one- and two-argument apply functions and as
 * an onMapClick handler, and each method picks its branch by comparing kind. Most Consumer kinds
 * take a Throwable and log it under a fixed tag. Kind 7 also hands unrecognized errors to the
 * thread's uncaught handler, and kind 28 fires a PendingIntent. The one-argument apply converts
 * values, notably WorkInfoPojo lists into WorkInfo, and kinds that match no branch fall to a last
 * default case that assumes one specific input type.
 */
package app.dialer

import app.text.DebugLog
import android.app.PendingIntent
import android.util.Pair
import app.Logger2
import app.contacts.prefs.PreferenceData
import app.dialer.types.MultiNumberItem
import app.functions.ItemIdMapper
import app.util4.ModelNameUtils
import app.util5.Transformer
import androidx.work.Data
import androidx.work.WorkInfo.PeriodicityInfo
import androidx.work.WorkInfo
import com.samsung.android.dialtacts.model.data.DataCursor
import com.samsung.android.dialtacts.model.data.PhoneNumberItem
import io.reactivex.rxjava3.exceptions.UndeliverableException
import functions.BiFunction2
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import items.ItemInfo
import logutil.JoinedLog
import analytics.tracker.ItemStrategy
import mappers.CapturingLambda
import app.dialer.data.ChainedSearchSingle
import scheduling.NextRunTimes
import io.reactivex.rxjava3.core.Flowable
import app.di.factory.Mapper
import java.util.UUID

/** One callback type that runs a different small handler for each [kind]. */
class HistoryFragment(@JvmField val kind: Int) : Mapper, Function<Any?, Any?>, Consumer<Any?>, BiFunction2, ItemStrategy, Transformer {

    /**
     * Each branch returns once its kind is handled. A cast to the wrong type throws
     * ClassCastException, and a null o1 in a non-nullable cast throws NullPointerException.
     * CanceledException is declared because kind 28 calls PendingIntent.send.
     */
    @Throws(PendingIntent.CanceledException::class)
    override fun accept(o1: Any?) {
        if (kind == 3) {
            Logger2.logThrowable("RecentsWidgetCallLogListImpl", "checkMissedCallNotification", o1 as Throwable?)
            return
        }
        if (kind == 5) {
            Logger2.logThrowable("RecentsWidgetCallLogListImpl", "checkMissedCalls", o1 as Throwable?)
            return
        }
        if (kind == 6) {
            val e = o1 as Throwable
            JoinedLog.traceJoined("getSweepActionData : ", e.message, "ProfileModel")
            return
        }
        if (kind == 7) {
            val e = o1 as Throwable
            // UndeliverableException is checked before the message text. A null message becomes the
            // text "null" through toString(), which never matches.
            if (e is UndeliverableException) {
                // UndeliverableException wraps the real error, so its cause is the part that gets
                // logged and printed.
                Logger2.error("DialerApplication", "UndeliverableException, maybe already disposed")
                val cause = e.cause
                if (cause != null) {
                    Logger2.error("DialerApplication", "$cause")
                    cause.printStackTrace()
                }
            } else if (e.message.toString().contains("returned a null value")) {
                Logger2.error("DialerApplication", "NullPointerException, callable returned a null value")
                val cause = e.cause
                if (cause != null) {
                    Logger2.error("DialerApplication", "$cause")
                    cause.printStackTrace()
                }
            } else {
                // Errors that match neither case go to the current thread's uncaught exception
                // handler. If the thread has no handler, nothing else is done with the error.
                val uncaughtExceptionHandler = Thread.currentThread().uncaughtExceptionHandler
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e)
                }
            }
            return
        }
        if (kind == 9) {
            val e = o1 as Throwable
            JoinedLog.logJoined("onError: ", e.message, "CallLogViewItemHelper")
            return
        }
        if (kind == 13) {
            val e = o1 as Throwable
            JoinedLog.logJoined("getReadUriPermissions error : ", e.message, "FenmeVanInfoViewController")
            return
        }
        if (kind == 14) {
            val e = o1 as Throwable
            DebugLog.logPrefixed("onError: ", e.message, "GalsaLioReceiver")
            return
        }
        if (kind == 16) {
            Logger2.debug("DialpadModel", "search : " + (o1 as Throwable).message)
            return
        }
        if (kind == 17) {
            val e = o1 as Throwable
            JoinedLog.logJoined("loadSimilarPlaces - ", e.message, "PlaceDetailPresenter")
            return
        }
        if (kind == 18) {
            (o1 as Throwable).printStackTrace()
            return
        }
        if (kind == 19) {
            val e = o1 as Throwable
            JoinedLog.logJoined("sendBlockEventToRallaTor error : ", e.message, "RallaTorProviderDataSource")
            return
        }
        if (kind == 21) {
            // o1 is a nullable Boolean, so a null value prints as "null".
            Logger2.info("CallLogPickerImpl", "complete request update rcs data. wait listener : cap is " + (o1 as Boolean?))
            return
        }
        if (kind == 22) {
            // This kind ignores o1 entirely and logs a fixed message.
            Logger2.debug("DialpadPresenter", "setIsGroupCallLog problem.")
            return
        }
        // Four kinds, 24 through 27, share this one warning branch.
        if (kind in 24..27) {
            val e = o1 as Throwable
            Logger2.warn("ContactDetailCardManager", e.message)
            return
        }
        if (kind == 28) {
            // A null PendingIntent is logged but not sent.
            val intent = o1 as PendingIntent?
            Logger2.info("ContactDetailPresenter", "requestToTrustedContact pendingIntent : $intent")
            if (intent != null) {
                intent.send()
            }
            return
        }
        // Kinds matched by no branch above, such as 1 or 8, land here, so they must pass a
        // Throwable.
        val e = o1 as Throwable
        Logger2.error("ContactDetailPresenter", e.toString())
    }

    /**
     * Kind 4 adds two Ints, so 3 and 4 give 7. Every other kind pairs two Strings into an
     * android.util.Pair, and non-String arguments throw ClassCastException.
     */
    override fun apply(o1: Any?, o2: Any?): Any? {
        if (kind == 4) {
            return (o1 as Int) + (o2 as Int)
        }
        return Pair.create(o1 as String, o2 as String)
    }

    /**
     * Kind 0 maps a list of WorkInfoPojo to WorkInfo one for one. A null list yields null, not
     * an empty list.
     */
    override fun apply(o1: Any?): Any? {
        if (kind == 0) {
            val list = o1 as List<*>?
            return if (list != null) {
                list.map {
                    it as WorkInfoPojo
                    // Only the first progress entry is used, and an empty progress list yields
                    // Data.EMPTY.
                    val progress = if (it.progress.isNotEmpty()) it.progress[0] else Data.EMPTY
                    // UUID.fromString throws IllegalArgumentException if workId is not in UUID
                    // form.
                    val fromString = UUID.fromString(it.workId)
                    // Copying tags into a HashSet drops duplicates, so [a, a, b] becomes {a, b}.
                    val hashSet = HashSet(it.tags)
                    val interval = it.intervalDuration
                    // An interval of 0 gives no PeriodicityInfo. Any other interval is paired with
                    // flexDuration.
                    val periodicity = if (interval != 0L) PeriodicityInfo(interval, it.flexDuration) else null
                    val runAttemptCount = it.runAttemptCount
                    val initialDelay = it.initialDelay
                    // The next run time is computed only for ENQUEUED work, and every other state
                    // gets Long.MAX_VALUE. Inside this branch the first argument reduces to
                    // runAttemptCount > 0, which is true after two attempts.
                    val nextRunTime = if (it.state == WorkInfo.State.ENQUEUED)
                        NextRunTimes.computeNextRunTime(
                            it.state == WorkInfo.State.ENQUEUED && runAttemptCount > 0,
                            runAttemptCount,
                            it.backoffPolicy,
                            it.backoffDelayDuration,
                            it.lastEnqueueTime,
                            it.periodCount,
                            interval != 0L,
                            initialDelay,
                            it.flexDuration,
                            interval,
                            it.nextScheduleTimeOverride
                        )
                    else
                        Long.MAX_VALUE
                    val outputData = it.outputData
                    val stopReason = it.stopReason
                    val state = it.state
                    val generation = it.generation
                    val constraints = it.constraints
                    WorkInfo(fromString, state, hashSet, outputData, progress, runAttemptCount, generation, constraints, initialDelay, periodicity, nextRunTime, stopReason)
                }
            } else
                null
        }
        if (kind == 2) {
            return (o1 as PreferenceData<*, *>).key
        }
        if (kind == 11) {
            // Kind 11 logs the error and returns FALSE, so the caller receives a value instead of
            // the error.
            val e = o1 as Throwable
            Logger2.info("BrivaRexModel", "hasNewFeatureBadgeBlockingGet : $e")
            return java.lang.Boolean.FALSE
        }
        if (kind == 12) {
            // The mapper's result is cast to ItemInfo, so any other result type throws
            // ClassCastException.
            return ItemIdMapper.INSTANCE.invoke(o1) as ItemInfo
        }
        if (kind == 15) {
            val contacts = o1 as DataCursor
            // The cursor is wrapped in a one-item Flowable. The ChainedSearchSingle built over it
            // also gets a CapturingLambda that holds the same cursor.
            val source = Flowable.just(contacts)
            val mapper = CapturingLambda(28, contacts)
            return ChainedSearchSingle(source, mapper, 0)
        }
        // Default case: a PhoneNumberItem is copied into a MultiNumberItem, and a null name,
        // number or label is replaced with an empty string.
        val item = o1 as PhoneNumberItem
        val name = item.name
        val number = item.number
        val label = item.label
        val id = item.id
        return MultiNumberItem(id, name ?: "", number ?: "", label ?: "")
    }

    /**
     * This method does not check kind, so every instance only logs the click.
     */
    override fun onMapClick() {
        Logger2.debug("PlacesSelectGoogleMapFragment", "onMapClick")
    }
}
