/*
 * Hosts the call log as one tab page of the main activity. preloadModels creates shared services
 * ahead of time, and addToActivity adds the list fragment under the "calllog" tag. initialize then
 * builds a CallLogPaneInteraction and a CallLogController and wires them and the DispatchHolder
 * into the list fragment as its presenter and listeners. When the history fragment attaches,
 * attachCallHistoryFragment gives it a presenter and records it both here and in the pane
 * interaction, and tab show, hide, reset and activity results act on these fragments.
 */
package app.calllog3
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Completable

import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import androidx.fragment.app.Fragment
import app.util4.ModelNameUtils
import app.callhistory.CallHistoryModelSet
import app.calllog6.CallLogFragment
import calllog4.SimSlot
import calllog4.CallLogGroup as CallType
import app.common.DeviceSpecHolder
import app.Logger2
import app.contacts.datasource.TaskRunnable
import app.factory2.ServiceFactory
import app.phone.AppServices
import app.phone.PhoneUtils
import app.reflect.DialerHelper
import calllog.action.CallLogController
import calllog.ui.CallHistoryFragment
import callhistory.CallHistoryPresenter
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import decorator.Decorator
import dialer.tabs.DialerTabPage
import dialtacts.ui.TabPreloader
import gesture.directcall.DirectCallingManager
import java.util.concurrent.TimeUnit
import app.dispatch.SchedulerSetup
import app.dispatch.Schedulers as AppSchedulers

open class CallLogTab : DialerTabPage(), TabPreloader {
    var callLogFragment: CallLogFragment? = null
    /**
     * Set only by attachCallHistoryFragment and cleared by reset; onActivityResult and hideTab use
     * this copy for the delete, note and dialog paths.
     */
    var callHistoryFragment: CallHistoryFragment? = null
    var paneInteraction: CallLogPaneInteraction? = null

    init {
        Logger2.info("CallLogTab", "created() ")
    }

    /**
     * Calls each service getter so that its instance exists before the tab opens, discarding the
     * results; the phone book sync model is created only when absent, and the contact type lookup
     * for id 1 runs inside the same trace.
     */
    final override fun preloadModels(services: AppServices) {
        PhoneUtils.beginAsyncTrace("preCreateModelSetForCallLog")
        services.getLifecycleCleaner()
        services.getPagerStore()
        services.getCallWaitingStore()
        services.getThemeProvider()
        services.getImageCache()
        if (services.phoneBookSync == null) {
            services.phoneBookSync = Decorator.decorate(ServiceFactory(14)) as model.spam.GalsaLioModel
        }
        services.getSpeedDialStore()
        services.getWallpaperStore()
        Logger2.getAppContext().contentResolver.getType(ContentUris.withAppendedId(
            ContactsContract.Contacts.CONTENT_URI, 1L
        ))
        PhoneUtils.endAsyncTrace("preCreateModelSetForCallLog")
    }

    /**
     * Creates the list fragment only once and reuses it on later calls.
     */
    override fun addToActivity(activity: DialtactsActivity) {
        Logger2.info("CallLogTab", "beAdded : $callLogFragment")
        if (callLogFragment == null) {
            callLogFragment = CallLogFragment()
        }
        activity.addFragmentIfNotAdded(R.id.primary_content_view_container, callLogFragment!!, "calllog")
    }

    /**
     * Replaces callLogFragment with the one in startInfo. The pane interaction is built first
     * because the controller takes it as its callback, and historyType comes from tabIndex.
     */
    fun initialize(startInfo: CallLogTabStartInfo) {
        val savedState = startInfo.callLogFragment
        callLogFragment = savedState
        val position = tabIndex
        val activity = startInfo.activity
        val holder = startInfo.fragmentEventHandler
        // historyType is tabIndex, which is 1 here. That selects the "call_history" tag and
        // the key suffix.
        paneInteraction = CallLogPaneInteraction(activity, savedState, position, holder)
        val simFilterType = getSimFilterType(activity.intent, startInfo.savedInstanceState)
        val filterType = getFilterType(activity.intent, startInfo.savedInstanceState)
        val opStyle = DialerHelper.opStyleCode
        val controller = CallLogController(
            savedState,
            simFilterType,
            filterType,
            SchedulerSetup.schedulers,
            activity,
            opStyle,
            startInfo.modelSet,
            paneInteraction!!,
            2,
        )
        // searchMode comes from isVoiceMailEnabled and voicemailOnly from isAppBarExtended; both
        // values are read back only to build the log line below.
        controller.actionState.searchMode = startInfo.isVoiceMailEnabled
        val activated = controller.actionState.searchMode
        controller.actionState.voicemailOnly = startInfo.isAppBarExtended
        val voicemailOnly = controller.actionState.voicemailOnly
        // True only when tabIndex is 3; with the value here it is false unless
        // overridden.
        controller.actionState.rcsEnabled = tabIndex == 3
        val position2 = tabIndex
        val builder = StringBuilder("CallLogPresenter : ").append(position2).append(", ")
        builder.append(filterType).append(", ").append(opStyle).append(", ").append(activated).append(", ")
        ModelNameUtils.appendBoolAndLog(builder, voicemailOnly, "CallLogTab")
        val currentFragment = callLogFragment
        currentFragment?.presenter = controller
        val fragment2 = callLogFragment
        if (fragment2 != null) {
            val vm = fragment2.viewManager
            if (vm != null) {
                // The view manager gets the holder only if it already exists when initialize runs.
                vm.setEventListener(holder)
            }
        }
        val fragment3 = callLogFragment
        fragment3?.callLogListener = holder
        val fragment4 = callLogFragment
        // Makes the pane interaction the receiver of the list's item callbacks.
        fragment4?.callLogItemListener = paneInteraction
    }

    override val titleResId: Int get() = R.string.tab_title_log
    override val tabIndex: Int get() = 1
    override val tabId: Int get() = R.id.recent_normal_icon

    /**
     * Cases are tested in order, so request 2 matches whatever the resultCode is: it reloads the
     * open history with the returned data URI. Request 3 with resultCode -1 deletes the history
     * when the extra asks for it, and request 4 with resultCode 0 removes a call note.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == 2 -> {
                if (data != null) {
                    val interaction = paneInteraction ?: return
                    val history = interaction.callHistoryFragment ?: return
                    // The stored intent is changed in place, so later reloads from
                    // callHistoryIntent also use the new data URI; it must be non-null here
                    // because of the !!.
                    interaction.callHistoryIntent!!.setData(data.data)
                    history.loadCallLog(interaction.callHistoryIntent!!)
                }
            }
            resultCode == -1 && requestCode == 3 -> {
                if (data != null && data.getBooleanExtra("EXTRA_DELETE_CALL_HISTORY", false)) {
                    callHistoryFragment?.deleteCallHistory()
                }
            }
            resultCode == 0 && requestCode == 4 -> {
                data?.let { callHistoryFragment?.removeCallNote() }
            }
        }
    }

    /**
     * Saved state takes precedence over the intent, and the stored value is an enum ordinal; a
     * missing key reads as 0, the first CallType. Without saved state, the missed-call action
     * picks MISSED_CALL and any other action picks ALL.
     */
    open fun getFilterType(intent: Intent, savedInstanceState: Bundle?): CallType {
        val state = savedInstanceState
        if (state != null) {
            val ordinal = state.getInt("key_call_log_filter_type")
            return CallType.values()[ordinal]
        }
        return if ("com.samsung.dialer.action.SHOW_MISSEDCALL" == intent.action) CallType.MISSED_CALL else CallType.ALL
    }

    open fun getSimFilterType(intent: Intent, savedInstanceState: Bundle?): SimSlot {
        val state = savedInstanceState
        if (state != null) {
            // Same ordinal rule as getFilterType, applied to SimSlot.
            val ordinal = state.getInt("key_call_log_filter_sim_type")
            return SimSlot.values()[ordinal]
        }
        return SimSlot.ALL
    }

    /**
     * Only the title is refreshed here; it depends on the layout direction.
     */
    final override fun onConfigurationChanged() {
        val interaction = paneInteraction ?: return
        interaction.updateTitleText()
    }

    /**
     * Shows the list fragment and then either the existing history fragment or, when there is
     * none, the content container and title; the view manager is then marked active.
     */
    override fun onTabShown(activity: DialtactsActivity) {
        active = true
        val interaction = paneInteraction
        if (interaction != null) {
            val fragment = interaction.callLogFragment
            fragment?.let { activity.showFragment(it) }
            if (interaction.callHistoryFragment != null) {
                interaction.setCallHistoryVisibility(true)
            } else {
                interaction.setPaneVisible(true)
                interaction.updateTitleText()
            }
        }
        val currentFragment = callLogFragment
        val viewManager = currentFragment?.viewManager
        if (viewManager != null) {
            viewManager.isActive = true
        }
    }

    /**
     * Deactivates the view manager, clears the search, calls refresh on the view manager's item
     * listener and dismisses any open dialogs. It then schedules a task for the list fragment and
     * hides both fragments.
     */
    final override fun hideTab(activity: DialtactsActivity) {
        active = false
        val currentFragment = callLogFragment
        if (currentFragment != null) {
            val viewManager = currentFragment.viewManager
            if (viewManager != null) {
                viewManager.isActive = false
            }
            if (viewManager != null) {
                viewManager.searchController.clearSearch()
                val callLogInteractionCallback = viewManager.callLogItemListener
                if (callLogInteractionCallback != null) {
                    callLogInteractionCallback.refresh()
                }
            }
            if (currentFragment.callToShowDialog?.dialog?.isShowing == true) {
                currentFragment.callToShowDialog?.dismiss()
            }
            if (currentFragment.dialogHelper?.dialog?.isShowing == true) {
                currentFragment.dialogHelper?.dismiss()
            }
            // The 500 ms timer runs on the computation scheduler and the task runs on the main
            // thread; errors go to the missing-error handler.
            Completable.complete().delay(500L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(CallbackCompletableObserver(Functions.ON_ERROR_MISSING, TaskRunnable(13, currentFragment)))
        }
        val t1 = callHistoryFragment
        if (t1 != null) {
            t1.dismissDialogs()
            // The history fragment leaves list mode whenever the tab hides.
            t1.isListMode = false
        }
        val t2 = paneInteraction
        if (t2 != null) {
            val cl = t2.callLogFragment
            if (cl != null) {
                activity.hideFragment(cl)
            }
            t2.setCallHistoryVisibility(false)
        }
    }

    /**
     * Clears the selection in the adapter and in the interaction before dismiss, since dismiss
     * leaves both; the tab then forgets its history fragment.
     */
    final override fun reset() {
        val pi = paneInteraction
        if (pi != null) {
            pi.callLogFragment?.viewManager?.callLogAdapter?.selectedPosition = -1
            pi.selectedPosition = -1
            pi.dismiss()
        }
        callHistoryFragment = null
    }

    /**
     * Counts as action mode when either the list fragment shows it or the history fragment's
     * action-mode adapter reports it.
     */
    final override fun isInActionMode(): Boolean {
        val fragment = callLogFragment
        if (fragment != null && fragment.isActionModeShown()) return true
        val fragment2 = callHistoryFragment
        return fragment2 != null && fragment2.actionModeAdapter?.isActionMode == true
    }

    override fun isSelectable(): Boolean {
        val fragment = callLogFragment
        return fragment != null && fragment.isAdded
    }

    /**
     * A CallHistoryFragment gets a new presenter with its own model set and the two-pane flag from
     * the tablet check, and it is recorded in the interaction; the cast below requires callers to
     * pass only CallHistoryFragment instances.
     */
    fun attachCallHistoryFragment(fragment: Fragment) {
        val interaction = paneInteraction
        if (interaction != null && fragment is CallHistoryFragment) {
            interaction.logDebug("onAttachFragment : $fragment")
            val activity = fragment.activity!!
            val modelSet = CallHistoryModelSet()
            val schedulers = SchedulerSetup.schedulers
            val directCallingManager = DirectCallingManager(fragment.activity)
            fragment.presenter = CallHistoryPresenter(fragment, activity, modelSet, schedulers, directCallingManager)
            fragment.isTwoPane = DeviceSpecHolder.spec.isTabletUi(fragment.activity)
            interaction.callHistoryFragment = fragment
        }

        callHistoryFragment = fragment as CallHistoryFragment
        // hostCallback receives the pane interaction, which is null if initialize has not run.
        fragment.hostCallback = paneInteraction
    }
}
