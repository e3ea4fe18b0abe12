/*
 * Routes callbacks from reactive streams, menus, dialog results and window-inset dispatch to one
 * wrapped target, with the constructor's kind choosing the target's type in the methods that
 * branch on it. accept, the one-argument apply and onMenuItemSelected switch on kind and cast
 * target to match. The two-argument apply, test, onActiveChanged, deliverResult and
 * onApplyWindowInsets each cast target to one fixed type, whatever kind is. A kind paired with a
 * target of another type fails with ClassCastException on first use, so kind and target must be
 * built to match. deliverResult reads up to three extras from a result Intent, removes deleted
 * call logs from the list, and starts background block and recording tasks whose observers are
 * tied to the list model's disposables.
 */
package calllog4
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import android.content.Intent
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import app.Logger2
import app.SaLogger
import app.action2.CallRecordsFailureHandler
import app.action2.CallRecordsResultHandler
import app.widget.flow.MultiFunctionAdapter
import app.addtocontacts.dialog.ResultListener
import appbar.AppBarHolder
import app.arrays.ArrayUtils
import app.callhistory.ui.SubscriptionCallback
import app.fenvotia.CallbackAdapter
import app.calllog3.CallLogPaneInteraction
import app.calllog3.TabManager
import callrecords.DateRangeFilter
import app.contacts.tasks.BackgroundTask
import app.text.DebugLog
import app.dialer.dispatch.DispatchFunction
import app.dialer.support2.ActionDispatcher
import app.dialer.support2.ResultHandler
import app.dispatch2.DispatchLambda
import app.factory3.CommonUtils
import app.menu.MenuStateCallback
import app.popup.MenuItemListener
import io.reactivex.rxjava3.core.Single
import calllog.ui.CallLogBaseFragment
import calllog.ui.CallLogItemState
import calllog.ui.CallLogListViewManager
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import dialer.contacts.MultiCallback
import recording.RecordingTask
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.firstVisiblePosition
import androidx.recyclerview.widget.lastVisiblePosition
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

/**
 * Shared callback wrapper; [kind] selects which callback [target] is and what each method does with it.
 */
class CallbackDispatcher(
    val kind: Int,
    val target: Any
) : Consumer<Any>, Function<Any, Any>, Predicate<Any>, BiFunction<Any, Any, Pair<*, *>>,
    ResultListener, MenuItemListener, androidx.core.view.OnApplyWindowInsetsListener {

    // setActive (nothing calls it; its Setter interface exists nowhere) moved to CallbackDispatcherLegacyMembers.kt.

    override fun accept(value: Any) {
        // Kinds that share a branch differ only in their number. Any kind not listed here, such as
        // 9, 10, 15, 16 or 17, falls to the else branch, which requires target to be an
        // AppBarHolder.
        when (kind) {
            7 -> {
                val handler = target as CallRecordsResultHandler
                // Whatever the handler returns is discarded, since accept returns nothing; the
                // same holds for every branch below.
                handler.invoke(value)
            }
            11 -> {
                val handler = target as CallRecordsResultHandler
                handler.invoke(value)
            }
            8 -> {
                val handler = target as CallRecordsFailureHandler
                handler.invoke(value)
            }
            12 -> {
                val handler = target as CallRecordsFailureHandler
                handler.invoke(value)
            }
            14 -> {
                val handler = target as CallRecordsFailureHandler
                handler.invoke(value)
            }
            13 -> {
                val handler = target as DispatchFunction
                handler.invoke(value)
            }
            2 -> {
                val handler = target as ResultHandler
                handler.invoke(value)
            }
            5 -> {
                val handler = target as ResultHandler
                handler.invoke(value)
            }
            18 -> {
                val callback = target as SubscriptionCallback
                callback.invoke(value)
            }
            20 -> {
                val callback = target as SubscriptionCallback
                callback.invoke(value)
            }
            21 -> {
                val dispatcher = target as ActionDispatcher
                dispatcher.invoke(value)
            }
            23 -> {
                val dispatcher = target as ActionDispatcher
                dispatcher.invoke(value)
            }
            19 -> {
                val dispatcher = target as DispatchLambda
                dispatcher.invoke(value)
            }
            22 -> {
                val dispatcher = target as DispatchLambda
                dispatcher.invoke(value)
            }
            0 -> {
                // Kinds 0 and 1 call the function object directly, passing value unchanged.
                val appContext = target as AppContext
                appContext.invoke(value)
            }
            1 -> {
                val appContext = target as AppContext
                appContext.invoke(value)
            }
            3 -> {
                val menuState = target as MenuStateCallback
                menuState.invoke(value)
            }
            4 -> {
                val menuState = target as MenuStateCallback
                menuState.invoke(value)
            }
            6 -> {
                val menuState = target as MenuStateCallback
                menuState.invoke(value)
            }
            else -> {
                val holder = target as AppBarHolder
                // value must be a String here; any other type throws ClassCastException before the
                // dialpad is touched.
                val number = value as String?
                val context = holder.activity

                // A non-empty number such as "123" is passed to setNumber as-is. An empty string
                // instead shows the enter-number toast and leaves the field alone.
                if (number != null && number.isNotEmpty()) {
                    context.dialpadInputFieldViewManager.setNumber(number)
                } else {
                    Toast.makeText(context, R.string.enter_number, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun apply(value: Any): Any {
        // Only kind 9 uses a ResultHandler. Every other kind is treated as an ActionDispatcher
        // here, including kinds that accept routes elsewhere.
        when (kind) {
            9 -> {
                val handler = target as ResultHandler
                // The !! turns a null result from the handler into a NullPointerException, because
                // the declared return type Any is non-null.
                return handler.invoke(value)!!
            }
            else -> {
                val dispatcher = target as ActionDispatcher
                return dispatcher.invoke(value)!!
            }
        }
    }

    /**
     * Ignores kind, so target must always be a MultiFunctionAdapter. Its result must be a non-null
     * android.util.Pair, or the cast throws.
     */
    override fun apply(arg1: Any, arg2: Any): Pair<*, *> {
        val adapter = target as MultiFunctionAdapter
        return adapter.invoke(arg1, arg2) as Pair<*, *>
    }

    /**
     * Also ignores kind. A DateRangeFilter result that is null or not a Boolean makes the cast
     * throw instead of returning false.
     */
    override fun test(value: Any): Boolean {
        val filter = target as DateRangeFilter
        return filter.invoke(value) as Boolean
    }

    /**
     * Every call takes the else branch, so target must be a CallLogItemState whatever kind is.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (kind) {
            // Kind 15 (constructed by nothing here) moved to CallbackDispatcherLegacyMembers.kt.
            else -> {
                val holder = target as CallLogItemState
                val presenter = holder.presenter
                Logger2.debug("CallDurationViewManager", "onSimItemClick: " + item.getItemId())

                // Menu ids map to zero-based SIM indexes: menu_sim_1 gives setSimId(0) and
                // position 0, and menu_sim_2 gives 1 for both. The presenter and the holder are
                // updated together, so they agree.
                if (item.getItemId() == R.id.menu_sim_1) {
                    SaLogger.sendScreenLog("107", "1893")
                    presenter.setSimId(0)
                    holder.position = 0
                } else if (item.getItemId() == R.id.menu_sim_2) {
                    SaLogger.sendScreenLog("107", "1894")
                    presenter.setSimId(1)
                    holder.position = 1
                }

                // This is reached for any item. An unrecognised id therefore reloads call duration
                // with the previous SIM id and is still reported as handled by returning true.
                presenter.loadCallDuration()
                return true
            }
        }
    }

    /**
     * This belongs to none of the implemented interfaces; callers invoke it directly and target
     * must be a CallLogListViewManager.
     */
    fun onActiveChanged(isActive: Boolean) {
        val manager = target as CallLogListViewManager
        DebugLog.logValue("isActive : ", "CallLogListViewManager", isActive)

        // An initialPosition of -1 means no update is pending. When one is pending and the state
        // turns inactive, that row is refreshed once and the marker is reset, so a second false
        // does nothing. Turning active leaves the pending row waiting.
        if (manager.initialPosition != -1) {
            if (!isActive) {
                Logger2.debug("CallLogListViewManager", "has a pending update")
                manager.notifyItemChanged(manager.initialPosition)
                manager.initialPosition = -1
            }
        }
    }

    /**
     * The three extras are handled independently and in a fixed order: deleted ids, blocking
     * numbers, then recorded paths. An absent extra, or a fragment with no viewManager, simply
     * skips that step.
     */
    override fun deliverResult(result: Intent) {
        val fragment = target as CallLogBaseFragment
        Logger2.info(fragment.getLogTag2(), "handleDeleteCallLogResult : $result")

        val deletedIds = result.getLongArrayExtra("KEY_DELETE_CALL_LOG_ID")
        if (deletedIds != null) {
            // toSet copies the ids into a new set and drops duplicates, so clearing the selection
            // later does not change what removeCallLogs receives. An empty array still runs the
            // whole branch.
            val idSet = deletedIds.toSet()
            val manager = fragment.viewManager
            if (manager != null) {
                val adapter = manager.adapter
                // There are two paths. When isSelectionCleared is true, the action mode is ended
                // and its selection and pane state are reset around the removal. Otherwise the
                // rows are removed directly through the view manager.
                if (adapter.isSelectionCleared()) {
                    val actionModeController = manager.actionModeController
                    actionModeController.endActionMode()
                    val selectionAdapter = actionModeController.adapter

                    val recyclerView = actionModeController.recyclerView
                    val firstVisible = recyclerView.getFirstVisiblePosition()
                    val lastVisible = recyclerView.getLastVisiblePosition()

                    // Animations are enabled only when a flagged row lies between the first and
                    // last visible positions, and this happens before removeCallLogs runs.
                    if (selectionAdapter.hasFlaggedInRange(firstVisible, lastVisible)) {
                        actionModeController.selectionController.setAnimationsEnabled(true)
                    }

                    val filteringState = actionModeController.filterState
                    // Only a CallLogPaneInteraction filter state has a pane to reset. Both the
                    // pane's selected item and the state's own selectedPosition are set to -1.
                    if (filteringState is CallLogPaneInteraction) {
                        val paneFragment = filteringState.fragment
                        if (paneFragment != null) {
                            val paneViewManager = paneFragment.viewManager
                            if (paneViewManager != null) {
                                paneViewManager.selectItem(-1)
                            }
                        }
                        filteringState.selectedPosition = -1
                    }

                    actionModeController.host.removeCallLogs(idSet)
                    // The selected ids are cleared only after removeCallLogs, which already holds
                    // its own copy in idSet.
                    actionModeController.adapter.controller.selection.items.clear()

                    val dialogHelper = actionModeController.dialogHelper
                    if (dialogHelper != null) {
                        (dialogHelper.delegate as TabManager).resetRecentTab()
                    }
                } else {
                    val recyclerView = manager.recyclerView
                    val firstVisible = recyclerView.firstVisiblePosition
                    val lastVisible = recyclerView.lastVisiblePosition

                    if (adapter.hasFlaggedInRange(firstVisible, lastVisible)) {
                        manager.setAnimationsEnabled(true)
                    }

                    val viewManagerRecyclerView = manager.recyclerView
                    viewManagerRecyclerView.clearFocus()

                    manager.host.removeCallLogs(idSet)
                }
            }
        }

        val blockNumbers = result.getStringArrayExtra("KEY_BLOCKING_NUMBER")
        if (blockNumbers != null) {
            val numberList = blockNumbers.toList()
            val manager = fragment.viewManager
            if (manager != null) {
                val host = manager.host
                val model = host.getModel()
                val injectData = model.injectData
                val modelSet = injectData.modelSet
                val blockNumberModel = modelSet.blockNumberModel()

                // The blocking numbers go to a BackgroundTask that runs once through
                // Single.fromCallable. The helper below subscribes it on the io scheduler, so the
                // callable does not run on the calling thread.
                val backgroundTask = BackgroundTask(15, numberList, blockNumberModel)
                val singleTask = Single.fromCallable(backgroundTask as java.util.concurrent.Callable<Any>)
                val subscribeOnScheduler = CommonUtils.subscribeOnScheduler(injectData.schedulerProvider, singleTask)

                val resultHandler1 = ResultHandler(13)
                val multiCallback = MultiCallback(5, resultHandler1)

                val resultHandler2 = ResultHandler(15)
                val callbackAdapter = CallbackAdapter(11, resultHandler2)

                // ConsumerSingleObserver takes the success consumer first and the error consumer
                // second. multiCallback therefore receives the task's result, and callbackAdapter
                // receives any Throwable.
                val compoundTask = ConsumerSingleObserver(multiCallback, callbackAdapter)
                subscribeOnScheduler.subscribe(compoundTask)

                // The observer is registered with the model's disposables, so it can be disposed
                // along with the model's other subscriptions if the task is still running.
                model.disposables.add(compoundTask)
            }
        }

        val recordedPaths = result.getStringArrayExtra("KEY_RECORDED_PATH")
        if (recordedPaths != null) {
            val pathList = recordedPaths.toList()
            val manager = fragment.viewManager
            if (manager != null) {
                val host = manager.host
                val model = host.getModel()
                val injectData = model.injectData
                val modelSet = injectData.modelSet
                val resolver = modelSet.recordingModel()

                // This uses the same pipeline as the block path, with the recorded paths going to
                // a RecordingTask over the recording resolver. The success and error consumers use
                // different MultiCallback and CallbackAdapter kinds and ResultHandler arguments
                // from the block path.
                val recordingTask = RecordingTask(resolver, pathList, 2)
                val singleTask = Single.fromCallable(recordingTask)
                val subscribeOnScheduler = CommonUtils.subscribeOnScheduler(injectData.schedulerProvider, singleTask)

                val resultHandler1 = ResultHandler(13)
                val multiCallback = MultiCallback(4, resultHandler1)

                val resultHandler2 = ResultHandler(14)
                val callbackAdapter = CallbackAdapter(14, resultHandler2)

                val compoundTask = ConsumerSingleObserver(multiCallback, callbackAdapter)
                subscribeOnScheduler.subscribe(compoundTask)

                model.disposables.add(compoundTask)
            }
        }
    }

    /**
     * Ignores kind; target must be a CoverScreenDialpadActionActivity.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val activity = target as CoverScreenDialpadActionActivity
        val defaultValue = CoverScreenDialpadActionActivity.defaultValue
        val typeInsets = insets.getInsets(128)

        // Margins are enabled only when both the top and bottom insets are zero
        val hasNoBottomInset = typeInsets.top == 0 && typeInsets.bottom == 0

        val newBottomMargin: Boolean
        val newBottomPadding: Boolean

        // The keypad and search-list margins always receive the same flag. With top 0 and bottom 0
        // both get true; with bottom 48, for example, both get false.
        if (hasNoBottomInset) {
            newBottomMargin = true
            newBottomPadding = true
        } else {
            newBottomMargin = false
            newBottomPadding = false
        }

        activity.setKeypadBottomMargin(newBottomMargin)
        activity.setSearchListBottomMargin(newBottomPadding)

        // Returning CONSUMED means these insets are not passed on to the view's children.
        return WindowInsetsCompat.CONSUMED
    }
}

/*
 * The names the block / recording result path reads on the list's scope and services: the block
 * model of the app's services, the scope's schedulers, and subscribing a one-shot task on the io
 * scheduler ("the blocking task is subscribed on the scheduler supplied by the scope").
 */
private fun app.phone.AppServices.blockNumberModel() = getBlockNumberModel()
/**
 * This getter has no backing field, so each read returns the scope's current schedulers.
 */
private val app.calllog7.CallLogScope.schedulerProvider: app.dispatch.Schedulers get() = schedulers
@Suppress("UNUSED_PARAMETER")
private fun <T : Any> CommonUtils.subscribeOnScheduler(provider: app.dispatch.Schedulers, task: Single<T>): Single<T> =
    task.subscribeOn(app.dispatch.Schedulers.io())
/** The selected rows' ids: the selection state's selectedIds, emptied once the deleted logs are removed. */
private val app.calllog10.CallLogSelectionState.items: HashSet<Long> get() = selectedIds
/**
 * The call-recording model the delete result's recorded paths go to: the recording.RecordingFileResolver
 * that RecordingTask takes, built as tv.ProviderFactory kind 1 builds it (AppServices keeps no such model).
 */
private fun app.phone.AppServices.recordingModel(): recording.RecordingFileResolver =
    decorator.Decorator.decorate(tv.ProviderFactory(1)) as recording.RecordingFileResolver

// Kinds 0 and 1 hand the value to a function object (FindoSuggestionsProvider passes its call-log
// search function); no class of that name exists here, so it is typed by its shape.
private typealias AppContext = (Any?) -> Any?
