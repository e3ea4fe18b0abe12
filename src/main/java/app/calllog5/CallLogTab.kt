/*
 * Hooks the call log list into the dialer's tab host and wires up its pane interaction.
 * setUpPresenter has to run first: it stores the list fragment, builds a CallLogPaneInteraction
 * and a CallLogController from the saved filter and SIM choices, and attaches both to the
 * fragment. attachCallHistoryFragment later gives an attached history fragment its presenter and
 * registers it with the interaction. attachPresenter and detachPresenter turn the tab off and on
 * again: they end action mode, dismiss dialogs and hide the panes, then show them again. Lifecycle
 * and activity-result callbacks forward to the list fragment, the history fragment and the
 * interaction.
 */
package app.calllog5

import activity2.ActivityHook
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.Insets
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import androidx.fragment.app.Fragment
import app.common.DeviceSpec
import app.Logger2
import app.bootstrap.ListType
import app.calls.FragmentHostActivity
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.PhoneUtils
import app.callhistory.CallHistoryFragment
import app.calllog.history2.CallHistoryPresenter
import dialtacts.ui.TabPreloader as AnalyticsLogger
import app.dispatch.Schedulers
import app.factory3.CallLogController
import app.gesture.DirectCallingManager
import app.parcel3.ConfigRefreshTask
import app.rx.CompoundTask
import app.holder.SchedulerHolder
import app.rx.Timers
import app.variation.CarrierIds
import app.callhistory.CallHistoryModelSet
import calllog.ui.CallLogBaseFragment
import calllog.ui.CallLogFragment
import calllog4.CallLogGroup
import calllog4.SimSlot
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import java.util.concurrent.TimeUnit

open class CallLogTab : ActivityHook(), AnalyticsLogger {

    /**
     * List fragment set by setUpPresenter, or created by beAdded when still null.
     */
    var fragment: CallLogFragment? = null
    /**
     * History fragment passed to attachCallHistoryFragment; onStart clears it.
     */
    var callHistoryFragment: CallHistoryFragment? = null
    /**
     * Pane interaction built in setUpPresenter; it is null until then, so each use checks for
     * null.
     */
    var interaction: CallLogPaneInteraction? = null

    init {
        Logger2.log("CallLogTab", "created() ")
    }

    /**
     * Calls each model getter ahead of time and queries the type of contact id 1, all inside a
     * named trace; the returned values are not used.
     */
    final override fun preCreateModelSet(modelSet: PhoneCommonModelSet) {
        PhoneUtils.beginTrace("preCreateModelSetForCallLog")
        modelSet.getCallLogModel()
        modelSet.getSimModel()
        modelSet.getDeviceCapabilityModel()
        modelSet.getSettingModel()
        modelSet.getTelephonyModel()
        modelSet.getSpamChnModel()
        modelSet.getRallaTorModel()
        modelSet.getDeviceConfigurationModel()
        Logger2.context.contentResolver.getType(
            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1L)
        )
        PhoneUtils.endTrace("preCreateModelSetForCallLog")
    }

    /**
     * Reuses the existing list fragment or creates one, then adds it under the "calllog" tag
     * unless the host already has it.
     */
    override fun beAdded(tab: FragmentHostActivity) {
        Logger2.log("CallLogTab", "beAdded : $fragment")

        var fragment = fragment
        if (fragment == null) {
            fragment = CallLogFragment()
        }
        this.fragment = fragment
        tab.addFragmentIfNotAdded(R.id.dialtacts_left_container, fragment, "calllog")
    }

    /**
     * Clears the pane to its empty state and drops the history fragment reference.
     */
    final override fun onStart() {
        val paneInteraction = interaction
        paneInteraction?.showKeypad()
        callHistoryFragment = null
    }

    /**
     * Ends the list's action mode and finishes the view manager's pane interaction; nothing
     * happens until a view manager exists.
     */
    final override fun onStop() {
        fragment?.let { callLogFragment ->
            callLogFragment.getViewManager()?.apply {
                actionModeController.endActionMode()
                paneInteraction.onDestroy()
            }
        }
    }

    override fun getLayoutId(): Int = R.string.dialtacts_logs

    override fun getMenuId(): Int = 1

    /**
     * Turns the tab off. On compact layouts it hides the floating bottom bar and the action mode
     * bar (8 is View.GONE). It then disables long press, ends action mode, dismisses open dialogs
     * and schedules a task 500 ms later on the main thread. Last, it hides the list fragment and
     * the history pane.
     */
    final override fun attachPresenter(tab: FragmentHostActivity) {
        setEnabled(false)
        fragment?.let { callLogFragment ->
            if (callLogFragment.isCompactLayout()) {
                callLogFragment.getViewManager()?.let { viewManager ->
                    val actionModeController = viewManager.actionModeController
                    actionModeController.floatingBottomLazy.hide()
                    val actionModeBar =
                        (actionModeController.context as Activity).findViewById<View>(R.id.action_mode_bar)
                    actionModeBar?.visibility = 8
                }
            }
            callLogFragment.getViewManager()?.apply {
                setLongPressEnabled(false)
                actionModeController.endActionMode()
                paneInteraction.onDestroy()
            }
            // Dismiss any dialogs still open on the call log list
            callLogFragment.deleteDialog?.let(CallLogBaseFragment::dismissDialogFragment)
            callLogFragment.callToShowDialog?.let(CallLogBaseFragment::dismissDialogFragment)
            callLogFragment.addTagDialog?.let(CallLogBaseFragment::dismissDialogFragment)
            callLogFragment.additionalContentDialog?.let(CallLogBaseFragment::dismissDialogFragment)
            val schedulers = Schedulers.getInstance()
            Timers.timer(500L, TimeUnit.MILLISECONDS, SchedulerHolder.getContactScheduler())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(CompoundTask<Any?>(24, callLogFragment))
        }
        callHistoryFragment?.let {
            it.dismissAllDialogs()
            it.setPaneState(false)
        }
        interaction?.let { paneInteraction ->
            paneInteraction.fragment?.let { tab.hideFragment(it) }
            paneInteraction.setCallHistoryVisibility(false)
        }
    }

    /**
     * Returns the list's compact-layout state, or false when no list fragment exists.
     */
    final override fun onBackPressed(): Boolean {
        fragment?.let { return it.isCompactLayout() }
        return false
    }

    /**
     * Ready once the list fragment is added; false while it is null.
     */
    override fun isReady(): Boolean = fragment?.isAdded == true

    final override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Request 2 copies the returned data URI and, when present, the call log id into the
        // stored history intent. It then reloads a copy flagged to keep the scroll position. The
        // !! reads require callHistoryIntent to be set whenever a history fragment is.
        if (requestCode == 2) {
            val intent = data ?: return
            val paneInteraction = interaction ?: return
            val callHistoryFragment = paneInteraction.callHistoryFragment ?: return
            paneInteraction.callHistoryIntent!!.data = intent.data

            if (intent.hasExtra("EXTRA_CALL_LOG_ID")) {
                paneInteraction.callHistoryIntent!!.putExtra(
                    "EXTRA_CALL_LOG_ID",
                    intent.getLongExtra("EXTRA_CALL_LOG_ID", 0L)
                )
            }

            val newIntent = Intent(paneInteraction.callHistoryIntent!!)
            newIntent.putExtra("EXTRA_SKIP_SCROLL_TO_TOP_ON_RELOAD", true)
            callHistoryFragment.loadCallLog(newIntent)

        } else if (requestCode == 4) {
            // 0 is Activity.RESULT_CANCELED; only a cancelled result that still carries data
            // removes the call note.
            if (resultCode == 0) {
                if (data == null) return
                val callHistoryFragment = callHistoryFragment
                callHistoryFragment?.removeCallNote()
            }
        }
    }

    /**
     * Refreshes the empty-pane text, which depends on the list's filter and contents.
     */
    final override fun onPause() {
        interaction?.updateEmptyText()
    }

    /**
     * Insets reach the list only while it is visible.
     */
    final override fun onApplyInsets(windowInsets: Insets) {
        fragment?.let { callLogFragment ->
            if (callLogFragment.isVisible) {
                callLogFragment.getViewManager()?.applyWindowInsets(windowInsets)
            }
        }
    }

    /**
     * Re-lays out the list. When the first visible row lies past the child count taken before the
     * refresh, it scrolls to that count, e.g. 12 children with row 30 first visible scrolls to row
     * 12. A refresh task is then posted to the list.
     */
    final override fun onFinish() {
        fragment?.let { callLogFragment ->
            callLogFragment.getViewManager()?.let { viewManager ->
                val childCount = viewManager.getRecyclerView().childCount
                viewManager.getRecyclerView().refreshLayout()
                if (viewManager.getRecyclerView().firstVisiblePosition > childCount) {
                    viewManager.getRecyclerView().scrollToPosition(childCount)
                }
                viewManager.getRecyclerView().post(ConfigRefreshTask(29, viewManager))
            }
        }
    }

    /**
     * Reverses attachPresenter: it re-enables the tab and shows the list. It then shows the
     * history pane if one exists, or else the empty view with its text. Finally it refreshes the
     * menu and turns long press back on.
     */
    override fun detachPresenter(tab: FragmentHostActivity) {
        setEnabled(true)
        interaction?.let { paneInteraction ->
            paneInteraction.fragment?.let { tab.showFragment(it) }
            if (paneInteraction.callHistoryFragment != null) {
                paneInteraction.setCallHistoryVisibility(true)
            } else {
                paneInteraction.setEmptyViewVisible(true)
                paneInteraction.updateEmptyText()
            }
        }
        tab.invalidateOptionsMenu()
        fragment?.onResumeHook()
        fragment?.getViewManager()?.setLongPressEnabled(true)
    }

    /**
     * Saved state wins: its stored index picks the group, and a missing key reads as 0, which
     * gives the first CallLogGroup constant. Without saved state, the missed-call action selects
     * MISSED_CALL and any other action selects ALL. An index outside the enum throws.
     */
    open fun resolveFilterType(intent: Intent, savedInstanceState: Bundle?): CallLogGroup {
        if (savedInstanceState != null) {
            val filterType =
                savedInstanceState.getInt("key_call_log_filter_type").let { CallLogGroup.values()[it] }
            if (filterType != null) {
                return filterType
            }
        }

        return if ("com.samsung.dialer.action.SHOW_MISSEDCALL".equals(intent.action)) {
            CallLogGroup.MISSED_CALL
        } else {
            CallLogGroup.ALL
        }
    }

    /**
     * Without saved state the SIM filter is ALL. Otherwise the stored index picks the slot, and a
     * missing key reads as 0, the first SimSlot constant.
     */
    open fun resolveSimType(intent: Intent, savedInstanceState: Bundle?): SimSlot {
        if (savedInstanceState == null) {
            return SimSlot.ALL
        }
        return savedInstanceState.getInt("key_call_log_filter_sim_type")
            .let { SimSlot.values()[it] }
            ?: SimSlot.ALL
    }

    /**
     * The interaction's historyType is getMenuId() (1 unless overridden), which also selects the
     * "call_history" fragment tag. The interaction becomes both the controller's listener and the
     * fragment's listAdapter.
     */
    fun setUpPresenter(callLogTabStartInfo: CallLogTabStartInfo) {
        val fragment: CallLogFragment = callLogTabStartInfo.callLogFragment
        this.fragment = fragment
        val activity: DialtactsActivity = callLogTabStartInfo.activity
        val interaction = CallLogPaneInteraction(
            activity,
            fragment,
            getMenuId(),
            callLogTabStartInfo.fragmentEventHandler
        )
        this.interaction = interaction

        val simSlot = resolveSimType(activity.intent, callLogTabStartInfo.savedInstanceState)
        val filterType = resolveFilterType(activity.intent, callLogTabStartInfo.savedInstanceState)
        val carrierId = CarrierIds.getRegionCarrierId()

        val presenter = CallLogController(
            fragment = fragment,
            filterType = filterType,
            simSlot = simSlot,
            carrierId = carrierId,
            schedulers = Schedulers.getInstance(),
            context = activity,
            model = callLogTabStartInfo.modelSet,
            listener = interaction,
            listType = ListType.PHONE
        )

        val isVoiceMailEnabled = callLogTabStartInfo.isVoiceMailEnabled
        presenter.dependencies.isVoiceMailEnabled = isVoiceMailEnabled
        presenter.dependencies.isAppBarExtended = callLogTabStartInfo.isAppBarExtended
        // isSpecialTab is true only for menu id 3.
        presenter.dependencies.isSpecialTab = getMenuId() == 3
        Logger2.log("CallLogTab", "CallLogPresenter : ${getMenuId()}, $filterType, $carrierId, $isVoiceMailEnabled, ${callLogTabStartInfo.isAppBarExtended}")
        
        val callLogFragment = this.fragment
        callLogFragment?.let {
            it.presenter = presenter
            it.legacyPresenter = callLogTabStartInfo.fragmentEventHandler
            it.listAdapter = interaction
        }
    }

    /**
     * For a CallHistoryFragment with an interaction present, this builds its presenter, turns
     * split and select mode on for tablet layouts, and registers the fragment with the
     * interaction. hostActivity()!! requires the fragment to be attached to a host. The final cast
     * needs a CallHistoryFragment on either path and hands the interaction to it as its
     * multi-select controller.
     */
    fun attachCallHistoryFragment(fragment: Fragment) {
        val paneInteraction = interaction
        if (paneInteraction != null && fragment is CallHistoryFragment) {
            paneInteraction.log("onAttachFragment : $fragment")
            val callHistoryFragment: CallHistoryFragment = fragment
            val mHostActivity = callHistoryFragment.hostActivity()!!
            val callHistoryModelSet = CallHistoryModelSet()
            val schedulers = Schedulers.getInstance()
            val hostActivity = callHistoryFragment.hostActivity()
            val selectServer: DirectCallingManager = DirectCallingManager(hostActivity)
            callHistoryFragment.presenter = CallHistoryPresenter(
                callHistoryFragment,
                mHostActivity,
                callHistoryModelSet,
                schedulers,
                selectServer
            )

            val mHostActivity2 = callHistoryFragment.hostActivity()
            val splitMode = DeviceSpec.getInstance().isTabletUi(mHostActivity2)
            callHistoryFragment.setSplitMode(splitMode)
            val listController = callHistoryFragment.listController
            if (listController != null) {
                listController.selectModeActive = splitMode
            }

            paneInteraction.callHistoryFragment = callHistoryFragment
        }
        val historyFragment = fragment as CallHistoryFragment
        callHistoryFragment = historyFragment
        historyFragment.multiSelectController = interaction
    }
}
