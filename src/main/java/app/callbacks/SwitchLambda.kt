/*
 * Runs one of several single-argument callbacks, chosen by the integer kind. Each branch casts
 * both the argument and the captured object to the types that kind expects, performs one action,
 * and returns either Unit or a computed value. The actions are logging, swapping a partition
 * cursor, storing into an AtomicReference, refreshing a controller, formatting a map entry,
 * delaying an emission, or removing an entry. A captured object of the wrong type fails with
 * ClassCastException.
 */
package app.callbacks
import io.reactivex.rxjava3.core.Flowable

import android.util.Pair
import app.fenmevan.MissedCallData
import app.Logger2
import app.filter.NamedDataItem
import rawcontact.RawContactData
import app.dispatch.Schedulers as AppSchedulers
import app.data.constants.EventCategory
import app.dialer.main.DialogManager
import app.dialog3.DialogCallback as DialogView
import app.ui.callback.TitleListener
import app.util4.ModelNameUtils
import com.samsung.android.dialtacts.common.contactslist.util.Partition
import com.samsung.android.dialtacts.model.data.DataCursor
import contactlist.ContactListUiModel
import app.contactlist.ContactListController
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

/**
 * Single-argument callback shared by many call sites; [kind] selects the behaviour
 * and [captured] holds the object the callback works on.
 */
class SwitchLambda(val kind: Int, val captured: Any?) :
    Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Returns Unit for side-effect kinds; kind 24 returns a String and kind 25 returns an
     * Observable.
     */
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            4 -> {
                captured as ContactListController
                Logger2.warn(
                    "BelveRoPresenter.FenvoTiaEventListener",
                    "onLoadError(), thr : " + (obj as Throwable?)
                )
                return Unit
            }

            // The old header cursor is closed before the new one replaces it, so it is not left
            // open; listSize takes the new cursor's row count, and a null obj throws at the !!
            // check.
            5 -> {
                obj as Partition?
                obj!!.headerCursor?.close()
                captured as DataCursor
                obj.headerCursor = captured
                obj.listSize = captured.cursor.count
                obj.dataType = 3
                obj.status = 2
                return Unit
            }

            // An argument of 5 sets rcsSlotIndex to 5; toInt truncates a Long that does not fit in
            // an Int.
            10 -> {
                val num = obj as Number?
                val smsMaxRecipient =
                    num!!.toInt()
                ModelNameUtils.logInfoWithInt(smsMaxRecipient, "smsMaxRecipient2 : ","ContactListUiModel")
                captured as ContactListUiModel
                captured.rcsSlotIndex = smsMaxRecipient
                return Unit
            }

            11 -> {
                obj as Pair<*, *>?
                captured as AtomicReference<Any?>
                captured.set(obj!!)
                return Unit
            }

            // Only EventCategory.CALL triggers work; other categories are just logged. A null
            // dialogManager raises an uninitialized-property exception instead of a refresh.
            20 -> {
                obj as EventCategory?
                Logger2.info("DialogPresenter", "CmcContinuityType : $obj")
                if (obj == EventCategory.CALL) {
                    captured as ContactListController
                    val view = captured.dialogManager as DialogView?
                    if (view != null) {
                        (view as DialogManager).canShowDialog = true
                        captured.refresh()
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("view")
                    }
                }
                return Unit
            }

            // Formats an entry as key=value, printing "(this Map)" when the key or value is the
            // map itself, so toString does not recurse into the same map; entry a->1 gives "a=1".
            24 -> {
                obj as Map.Entry<*, *>
                captured as Map<*, *>
                return StringBuilder().run {
                    append(
                        if (obj.key === captured) "(this Map)" else obj.key
                    )
                    append('=')
                    append(
                        if (obj.value === captured) "(this Map)" else obj.value
                    )
                    toString()
                }
            }

            // Wraps the missed-call data in a one-item Observable that emits after 200 ms on the
            // app io scheduler; Math.max clamps the delay at zero, so 200 stays 200.
            25 -> {
                val bufferSize = Flowable.bufferSize()
                val missedCallData = obj as MissedCallData?
                val observableDataProvider = io.reactivex.rxjava3.core.Observable.just(missedCallData!!)
                val timeUnit = TimeUnit.MILLISECONDS
                val scheduler = AppSchedulers.io()
                java.util.Objects.requireNonNull(timeUnit, "unit is null")
                java.util.Objects.requireNonNull(scheduler, "scheduler is null")
                return observableDataProvider.delay(Math.max(0L, 200L), timeUnit, scheduler)
            }

            // A null obj fails the cast to the non-null NamedDataItem type before remove runs.
            26 -> {
                obj as NamedDataItem?
                captured as app.filter.RawContact2
                captured.entries.remove(obj as NamedDataItem)
                return Unit
            }

        }

        // Reached only when kind matches none of the branches above.
        throw IllegalArgumentException("no callback of kind $kind")
    }
}
