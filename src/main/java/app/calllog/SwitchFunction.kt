/*
 * Dispatches one of many small, unrelated callbacks by kind, casting target and argument to the
 * types that kind expects and returning Unit or a computed value. Kinds 9 to 11 register broadcast
 * receivers for SIM or subscription actions on the app context. Other kinds update a swipe icon, a
 * dial string or animated bounds, count groups in a cursor, or build a deferred call-log deletion.
 * The secondary constructor builds kind 25, which releases a mutex. A wrong target or argument
 * type throws ClassCastException, and an unlisted kind throws IllegalArgumentException.
 */
package app.calllog

import android.content.IntentFilter
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import app.Logger2
import motion.AnchoredRectAnimation
import call.history.FenmeVanInfo
import app.callhistory.util.ConsumerAdapter
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.calllog4.HistoryItem
import provider.uris.ServiceCategory
import app.contact.repository.SimDataRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.CancellableContinuation
import app.text.DebugLog
import dialpad.DialRequestSource
import app.calllog4.CallLogViewItem
import app.dialer.dispatch.EventReceiver
import app.dialer.belvero.BelveRoTabHostFragment
import app.dialer.presenter2.RecentSearchPresenter
import app.dialer.ui.DialtactsDialogManager
import app.filter.NamedDataItem
import app.filter.RawContact2
import app.belvero.FenvoTiaLoader
import app.belvero.BelveRoRecyclerViewPresenterHelper
import app.belvero.BelveRoSelectionHelper
import app.belvero.BelveRoSwipeActionHelper
import app.keystring.model.VelvoLiaData
import app.model4.FilterState
import io.reactivex.rxjava3.disposables.Disposable
import app.calllog.SwitchingCallback as GroupCallback
import io.reactivex.rxjava3.core.Single
import app.search.ContactSearchCallback
import sharedstate.SharedRegistry
import swipe.SwipeCommonHelper
import calllog3.CallLogHelper
import app.calllog6.CallHistoryModel
import app.calllog6.CallLogDeleteTask
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import com.samsung.android.dialtacts.model.data.SwipeActionData
import dialpad.DialpadSearchViewItem
import dialpad3.DialpadKeypadPresenter
import dialpad3.DialpadSearchImpl
import app.dialpad5.DialpadFragment
import kotlin.jvm.internal.Ref

// One callback class for many call sites; kind selects which one is run on target.
class SwitchFunction(@JvmField val kind: Int, @JvmField val target: Any?) : (Any?) -> Any? {

    // The waiter is not kept; only the handle is needed for the release callback.
    constructor(handle: Mutex, waiter: CancellableContinuation<*>) : this(25, handle)

    override fun invoke(obj: Any?): Any? {
        return when (kind) {
            0 -> {
                // The target is only type-checked; the error is logged and nothing else happens.
                target as AppFunctionHandler
                val thr = obj as Throwable
                Logger2.info("BelveRoPresenter.FenvoTiaEventListener", "onLoadError(), thr : " + thr)
                Unit
            }
            1 -> {
                // Returns the group itself once the argument has been checked to be a BaseCallLog.
                val group = target as CallLogGroup
                obj as BaseCallLog
                group
            }
            9 -> {
                val eventReceiver = target as EventReceiver
                // Kinds 9, 10 and 11 differ only in the action registered and the log line; the
                // Disposable argument is only cast, never used.
                obj as Disposable?
                Logger2.debug("SimModel", "start subscribe!!!")
                val filter = IntentFilter()
                filter.addAction("android.intent.action.SIM_STATE_LISTENCAHNGE")
                Logger2.getAppContext().registerReceiver(eventReceiver, filter, 2)
                Unit
            }
            10 -> {
                val eventReceiver2 = target as EventReceiver
                obj as Disposable?
                val filter = IntentFilter()
                filter.addAction("android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED")
                Logger2.getAppContext().registerReceiver(eventReceiver2, filter, 2)
                Unit
            }
            11 -> {
                val eventReceiver3 = target as EventReceiver
                obj as Disposable?
                Logger2.debug("SimModel", "listenPreferredMessageSimChanged start subscribe!!!")
                val filter = IntentFilter()
                filter.addAction("android.telephony.action.DEFAULT_SMS_SUBSCRIPTION_CHANGED")
                Logger2.getAppContext().registerReceiver(eventReceiver3, filter, 2)
                Unit
            }
            13 -> {
                val lastTime = target as Ref.LongRef
                obj as Disposable?
                lastTime.element = System.currentTimeMillis()
                Unit
            }
            15 -> {
                // Both call-log swipe helpers: the looked-up icon replaces the call side's icon.
                val iconLoader = target as SwipeCommonHelper
                val icon = obj as Drawable
                val state = iconLoader.swipeConfig
                // The outgoing icon's alpha is restored to full before it is replaced.
                val oldIcon = state.icon
                if (oldIcon != null) {
                    oldIcon.alpha = 255
                }
                // The new icon's bounds are set before it becomes the swipe icon.
                SwipeCommonHelper.setIconBounds(icon)
                state.icon = icon
                Unit
            }
            17 -> {
                val listener = target as ContactSearchCallback
                val newText = obj as String
                listener.setQuery(newText)
                Unit
            }
            18 -> {
                val model = target as CallHistoryModel
                val items = obj as List<*>
                // Ids and dates are taken in two passes in the same order, so index i of each list
                // belongs to the same item; a non-HistoryItem element throws.
                val callLogIds = items.map { (it as HistoryItem).callLog.id }
                val dates = items.map { (it as HistoryItem).date }
                DebugLog.logSize("remove call logs : ", callLogIds.size, "GalsaLioCallLogRemover")
                val deleteTask = CallLogDeleteTask(model, ArrayList(callLogIds), 1)
                // Returns a Single without running it: fromCallable defers the delete task until
                // subscription. The task's result is then passed to ConsumerAdapter kind 7
                // wrapping callback kind 12 with the model and dates, whose apply must yield a
                // Single or the cast throws.
                Single.fromCallable(deleteTask).flatMap { count -> ConsumerAdapter(7, GroupCallback(12, model, dates)).apply(count) as Single<*> }
            }
            20 -> {
                val recentSearchPresenter = target as RecentSearchPresenter
                val cmcContinuityType = obj as ServiceCategory?
                Logger2.debug("DialogPresenter", "CmcContinuityType : " + cmcContinuityType)
                // A null category, or any category other than CALL and ACTIVATION, is only logged.
                if (cmcContinuityType == ServiceCategory.CALL || cmcContinuityType == ServiceCategory.ACTIVATION) {
                    (recentSearchPresenter.view as DialtactsDialogManager).launchedFromInternal = true
                    recentSearchPresenter.checkCmcIntro()
                }
                Unit
            }
            22 -> {
                val presenter = target as DialpadKeypadPresenter
                val number = (obj as VelvoLiaData).number
                // The SIM record's number is handed to the dialpad view tagged with the SIM-query
                // source.
                presenter.injectData.view.setNumber(number, DialRequestSource.SIM_DB_QUERY)
                Unit
            }
            24 -> {
                val view = target as View
                val other = obj as View
                // Returns true only when both width and height match; for example, 100x50 against
                // 100x60 gives false.
                other.width == view.width && other.height == view.height
            }
            25 -> {
                val mutex = target as Mutex
                // The error is ignored, so the lock is released the same way on failure and
                // on success.
                obj as Throwable?
                mutex.release(null)
                Unit
            }
            26 -> {
                target as SimDataRepository
                val groupCursor = obj as CallLogCursor
                var count = 0
                val cursor = groupCursor.cursor
                // An already closed cursor is neither read nor closed, and the result stays 0.
                if (!cursor.isClosed) {
                    groupCursor.move(-1)
                    while (cursor.moveToNext()) {
                        // The condition groups as null OR (title match AND (reverseAutoAdd 1 OR
                        // Google account)). So a "My Contacts" group with reverseAutoAdd 0 from
                        // another account type is still counted.
                        val info = groupCursor.getCurrentItem() as BaseGroupInfo?
                        // Google's "My Contacts" system group is not counted.
                        if (info == null || "My Contacts" == info.title
                                && (info.reverseAutoAdd == 1 || "com.google" == info.accountType)) {
                            continue
                        }
                        count++
                    }
                    // The cursor is closed after counting, so the caller cannot read it again.
                    groupCursor.close()
                }
                // This kind returns the count as an Int instead of Unit.
                count
            }
            28 -> {
                val anchoredRectAnimation = target as AnchoredRectAnimation
                val rect = obj as RectF
                // With an empty target rect the given bounds are not applied.
                if (!anchoredRectAnimation.targetRect.isEmpty()) {
                    anchoredRectAnimation.applyAnimatedBounds(rect)
                }
                Unit
            }
            // Kinds above 28 (the FenmeVan label kind among them) are built by nothing here; see SwitchFunctionLegacyKinds.
            else -> throw IllegalArgumentException("SwitchFunction kind $kind")
        }
    }
}

// Kind 25 is the lock's cancellation callback: the owner's lock is given back (unlock with no owner).
private fun Mutex.release(owner: Any?) = unlock(owner)

// Kind 18 reads each history item's call log: the item's recent entry (calllog4.HistoryItem).
private val HistoryItem.callLog: BaseCallLog get() = recent

// Kind 22: the SIM contact's number fills the dial string. The fragment keeps no input source of
// its own, so the SIM-query source is only logged.
private fun DialpadFragment.setNumber(number: String?, source: DialRequestSource) {
    Logger2.debug("DialpadFragment", "setNumber source : " + source)
    // setDialString is given the number unchanged, null included.
    setDialString(number)
}
