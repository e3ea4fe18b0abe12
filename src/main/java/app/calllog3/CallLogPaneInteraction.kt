/*
 * Coordinates the call log list with the call history pane. List callbacks from CallLogCallbacks
 * become fragment adds, shows, hides and removals on the activity, plus calls on the app bar, tab
 * and two-pane managers held in the DispatchHolder slots. callHistoryIntent is the shared state:
 * showCallHistory stores it, refresh, clear and setLoading reload the pane from it, and
 * showEmptyState drops it. Selection survives recreation through a Bundle: restoreState writes it
 * under keys suffixed with historyType, saveState reads it back into savedPosition and
 * pendingSmartTip, and setLoading applies these once a load finishes on tablet layouts.
 */
package app.calllog3

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.calllog4.CallLogCallbacks
import app.calllog6.CallLogFragment
import calllog4.CallLogGroup as CallType
import app.common.DeviceSpecHolder
import app.Logger2
import app.dialer.DispatchHolder
import app.dialer.main.DialtactsAppBarManager
import app.dialer.main.TwoPaneManager
import app.phone.BaseFragmentActivity
import app.text.DebugLog
import calllog.ui.CallHistoryFragment
import com.samsung.android.dialer.R
import dialer.callmessage.ui.BundleParcelReader

/**
 * historyType sets the suffix of the suffixed Bundle keys and picks the history fragment tag: 1
 * gives "call_history", any other value gives "voicemail_history".
 */
class CallLogPaneInteraction(
    val activity: BaseFragmentActivity,
    val callLogFragment: CallLogFragment?,
    val historyType: Int,
    val callLogFragmentEventListener: DispatchHolder,
) : CallLogCallbacks {

    /**
     * Found or created by showCallHistory, or set by CallLogTab when the fragment attaches; it is
     * set back to null only when showEmptyState removes an added fragment.
     */
    var callHistoryFragment: CallHistoryFragment? = null
    /**
     * The intent last passed to showCallHistory or restored by saveState; refresh, clear and
     * setLoading reload from it, and showEmptyState clears it.
     */
    var callHistoryIntent: Intent? = null
    /**
     * Set by clear and reset by refresh; on phone layouts a true value makes a finished load
     * reopen the history instead of syncing the selection.
     */
    var isActionMode = false
    /**
     * Restored by saveState; setLoading shows the smart tip once when it reapplies savedPosition,
     * then clears this flag.
     */
    var pendingSmartTip = false
    /**
     * List position of the open entry, -1 for none; setScrollPosition forwards an item event only
     * for this exact position.
     */
    var selectedPosition = -1
    /**
     * Position read back from the Bundle; setLoading reapplies it on tablets and resets it to -1
     * only after the adapter reports a selection, so a load that cannot select yet retries on the
     * next finished load.
     */
    var savedPosition = -1

    /**
     * Example: with historyType 1, "KEY_SAVED_POSITION" becomes "KEY_SAVED_POSITION1";
     * restoreState and saveState must both build keys this way to find each other's values.
     */
    fun buildPrefsKey(key: String): String = StringBuilder(key).append(historyType).toString()

    fun logDebug(msg: String) {
        Logger2.debug("CallLogPaneInteraction", "($historyType) : $msg")
    }

    /**
     * Does nothing when the container is missing or the list fragment is absent or hidden, so a
     * hidden tab never toggles the container.
     */
    fun setPaneVisible(isVisible: Boolean) {
        val container = activity.findViewById<View>(R.id.app_content_container)
        if (container == null || callLogFragment == null || callLogFragment.isHidden) return

        container.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun showCallHistory(intent: Intent) {
        callHistoryIntent = intent

        val tag = if (historyType == 1) "call_history" else "voicemail_history"
        val fragmentManager = activity
        // Reuses a fragment already registered under the tag, for example after recreation, so no
        // second copy is added.
        var historyFragment = fragmentManager.supportFragmentManager.findFragmentByTag(tag) as CallHistoryFragment?
        if (historyFragment == null) {
            historyFragment = CallHistoryFragment()
            fragmentManager.addFragment(R.id.history_content_container, historyFragment, tag)
        }
        callHistoryFragment = historyFragment
        // A reopen after a configuration change keeps the current selection and list mode; any
        // other open resets the selection and takes list mode from the action-mode extra, false
        // when absent.
        if (!intent.getBooleanExtra("EXTRA_CONFIGURATION_CHANGED", false)) {
            historyFragment.clearSelection()
            historyFragment.isListMode = intent.getBooleanExtra("EXTRA_CALL_LOG_ACTION_MODE", false)
        }

        // Showing and loading happen only for an added fragment; when it is not added yet, the
        // intent still stays in callHistoryIntent for later reloads.
        if (historyFragment.isAdded) {
            if (historyFragment.isHidden) {
                fragmentManager.showFragment(historyFragment)
            }
            historyFragment.loadCallLog(intent)
        }
        // Every open hides the app content container.
        setPaneVisible(false)
    }

    /**
     * Shows or hides without removing; does nothing when there is no history fragment or it is not
     * added.
     */
    fun setCallHistoryVisibility(isVisible: Boolean) {
        logDebug("setCallHistoryVisibility : $isVisible")
        val fragment = callHistoryFragment ?: return
        if (!fragment.isAdded) return

        val fragmentManager = activity
        if (isVisible) {
            logDebug("showCallHistoryFragment")
            fragmentManager.showFragment(fragment)
        } else {
            logDebug("hideCallHistoryFragment")
            fragmentManager.hideFragment(fragment)
        }
    }

    fun updateTitleText() {
        val titleView = activity.findViewById<TextView>(R.id.history_layout_title)
        val fragment = callLogFragment
        if (titleView == null || fragment == null || fragment.isHidden) return

        // presenter must already be set, because the !! throws otherwise; CallLogTab.initialize
        // assigns it.
        val isAllMissed = fragment.presenter!!.actionState.filterType == CallType.ALL &&
                fragment.presenter!!.callLogList.X()
        // Picks one of four strings: a right-to-left layout selects the _rtl variant, and
        // isAllMissed selects missed calls over all calls.
        titleView.text = activity.getString(
            if (activity.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                if (isAllMissed) R.string.call_history_missed_call_rtl else R.string.call_history_all_call_rtl
            } else {
                if (isAllMissed) R.string.call_history_missed_call else R.string.call_history_all_call
            },
        )
    }

    /**
     * Writes the pane state into outState before recreation; saveState reads the same suffixed
     * keys back.
     */
    override fun restoreState(outState: Bundle) {
        callLogFragment?.let {
            logDebug("onSaveInstanceState : $selectedPosition ${it.viewManager?.callLogAdapter?.hasSmartTip ?: false}")
            val position = it.viewManager?.callLogAdapter?.selectPosition() ?: -1
            // The position and smart-tip flag are written only when something is selected;
            // otherwise saveState falls back to -1 and false.
            if (position != -1) {
                outState.putInt(buildPrefsKey("KEY_SAVED_POSITION"), it.viewManager?.callLogAdapter?.selectPosition() ?: -1)
                outState.putBoolean(buildPrefsKey("KEY_SAVED_SMART_TIP"), it.viewManager?.callLogAdapter?.hasSmartTip ?: false)
            }
        }
        callHistoryFragment?.let {
            // The showing flag is stored only on phone layouts, matching the only branch of
            // saveState that reads it.
            if (it.isVisible && !DeviceSpecHolder.spec.isTabletUi(activity)) {
                outState.putBoolean(buildPrefsKey("KEY_CALL_HISTORY_SHOWING"), true)
            }
        }
        // Stored as a Parcelable so that saveState can reinstate callHistoryIntent.
        callHistoryIntent?.let {
            outState.putParcelable(buildPrefsKey("KEY_CALL_HISTORY_INTENT"), it)
        }
    }

    /**
     * Undoes each setting made by clear, then reloads the history in normal list mode; the tab
     * container is shown again only while this tab is selected.
     */
    override fun refresh() {
        callLogFragmentEventListener.tertiary.setMutablePaneMode(false)
        callLogFragmentEventListener.primary.setInsetsListenerEnabled(false)
        callLogFragmentEventListener.primary.setCustomTitle(callLogFragmentEventListener.defaultType, "")
        callLogFragmentEventListener.primary.setToolbarVisibility(0)
        if (callLogFragmentEventListener.isSelectedTab()) {
            callLogFragmentEventListener.secondary.setTabContainerVisibility(0, TransitionType.SLIDE)
        }
        // Nothing is reloaded unless both a stored intent and a history fragment exist; tablets
        // then bring back the detail side when the tab is selected, and phones close the history
        // through hideEmptyState.
        callHistoryIntent?.let { intent ->
            callHistoryFragment?.let { fragment ->
                fragment.clearSelection()
                fragment.isListMode = false
                fragment.loadCallLog(intent)
                if (DeviceSpecHolder.spec.isTabletUi(activity)) {
                    if (callLogFragmentEventListener.isSelectedTab()) {
                        callLogFragmentEventListener.tertiary.showDetail()
                    }
                } else {
                    hideEmptyState()
                }
            }
        }
        isActionMode = false
    }

    override fun onNewIntent(callHistoryIntent: Intent) {
        showCallHistory(callHistoryIntent)
    }

    /**
     * Only records the index; setScrollPosition compares against it.
     */
    override fun setTabIndex(index: Int) {
        selectedPosition = index
    }

    /**
     * callHistoryFragment is cleared only when it was actually removed (a detached fragment would stay
     * under its tag, and showCallHistory would find it again without its view). The intent is always
     * dropped.
     */
    override fun showEmptyState() {
        callHistoryIntent = null
        if (callHistoryFragment?.isAdded == true) {
            activity.removeFragment(callHistoryFragment!!)
            callHistoryFragment = null
        }
        if (callLogFragmentEventListener.isSelectedTab()) {
            callLogFragmentEventListener.tertiary.clearDetail()
        }
    }

    /**
     * Removes the history through showEmptyState, clears the selection in the adapter and here,
     * then shows the content container again and refreshes the title.
     */
    override fun hideEmptyState() {
        showEmptyState()
        callLogFragment?.viewManager?.callLogAdapter?.setSelectedPosition(-1)
        selectedPosition = -1
        setPaneVisible(true)
        updateTitleText()
    }

    /**
     * On phones in action mode, a finished load reopens the stored history. Otherwise, with the
     * fragment added, it copies the adapter selection into selectedPosition; a starting load
     * closes the history, and a finished load on a tablet either closes it or reopens the saved
     * entry.
     */
    override fun setLoading(isLoading: Boolean) {
        callLogFragment?.let { fragment ->
            logDebug("onLoadFinished : $isLoading")
            fragment.showEmptyView(isLoading)
            if (!isLoading && !DeviceSpecHolder.spec.isTabletUi(activity) && isActionMode) {
                callHistoryIntent?.let { showCallHistory(it) }
            } else if (fragment.isAdded) {
                selectedPosition = fragment.viewManager?.callLogAdapter?.selectPosition() ?: -1
                logDebug("selectedPosition : $selectedPosition")
                if (isLoading) {
                    hideEmptyState()
                } else if (DeviceSpecHolder.spec.isTabletUi(activity)) {
                    // Example: a fresh tablet launch has both positions at -1, so the history is
                    // closed; after recreation with savedPosition 4, the stored intent is reopened
                    // and row 4 is selected instead.
                    if (selectedPosition == -1 && savedPosition == -1) {
                        hideEmptyState()
                    }
                    logDebug("loadSavedPosition : $savedPosition")
                    if (savedPosition != -1) {
                        callHistoryIntent?.let { intent ->
                            intent.putExtra("EXTRA_CONFIGURATION_CHANGED", true)
                            openIntent(intent)
                        }
                        if (pendingSmartTip) {
                            fragment.viewManager?.showBraveLor()
                            pendingSmartTip = false
                        }
                        fragment.viewManager?.callLogAdapter?.setSelectedPosition(savedPosition)
                        // savedPosition is cleared only if the adapter accepted the selection;
                        // otherwise it stays for the next finished load.
                        if ((fragment.viewManager?.callLogAdapter?.selectPosition() ?: -1) != -1) {
                            savedPosition = -1
                        }
                    }
                }
            }
            // Any starting load clears the detail side while this tab is selected.
            if (isLoading) {
                if (callLogFragmentEventListener.isSelectedTab()) {
                    callLogFragmentEventListener.tertiary.clearDetail()
                }
            }
        }
    }

    /**
     * Always shows the history; on tablets or outside action mode it also shows the detail side
     * when this tab is selected, and hides the history fragment when it is not.
     */
    override fun openIntent(intent: Intent) {
        if (intent.getBooleanExtra("EXTRA_CALL_LOG_ACTION_MODE", false) &&
            !DeviceSpecHolder.spec.isTabletUi(activity)
        ) {
            showCallHistory(intent)
        } else {
            showCallHistory(intent)
            if (callLogFragmentEventListener.isSelectedTab()) {
                callLogFragmentEventListener.tertiary.showDetail()
            }
            if (!callLogFragmentEventListener.isSelectedTab()) {
                setCallHistoryVisibility(false)
            }
        }
    }

    /**
     * Closes the history like hideEmptyState but leaves the list selection and selectedPosition as
     * they are; CallLogTab.reset clears both before calling this.
     */
    override fun dismiss() {
        showEmptyState()
        setPaneVisible(true)
        updateTitleText()
        if (callLogFragmentEventListener.isSelectedTab()) {
            callLogFragmentEventListener.tertiary.clearDetail()
        }
    }

    /**
     * viewManager must be set whenever the positions match, because of the !!.
     */
    override fun setScrollPosition(position: Int) {
        if (selectedPosition == position) {
            callLogFragment?.let { it.viewManager!!.sendItemEvent(position) }
        }
    }

    /**
     * Reads back what restoreState wrote. The stored intent is reinstated only in action mode, on
     * phones, or when a saved position exists, and it gets the action-mode extra so that
     * showCallHistory sets list mode to match.
     */
    override fun saveState(savedInstanceState: Bundle) {
        isActionMode = savedInstanceState.getBoolean("KEY_IS_ACTION_MODE", false)
        val shouldShow = savedInstanceState.getBoolean(buildPrefsKey("KEY_CALL_HISTORY_SHOWING"), false)
        savedPosition = savedInstanceState.getInt(buildPrefsKey("KEY_SAVED_POSITION"), -1)
        pendingSmartTip = savedInstanceState.getBoolean(buildPrefsKey("KEY_SAVED_SMART_TIP"), false)
        logDebug("onRestoreInstanceState : $savedPosition")
        if (isActionMode || !DeviceSpecHolder.spec.isTabletUi(activity) || savedPosition != -1) {
            // From API level 33 (TIRAMISU) the typed getParcelable overload is used; older
            // releases use the untyped one.
            val intent: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getParcelable(buildPrefsKey("KEY_CALL_HISTORY_INTENT"), Intent::class.java)
            } else {
                savedInstanceState.getParcelable<Intent>(buildPrefsKey("KEY_CALL_HISTORY_INTENT"))
            }
            if (intent != null) {
                callHistoryIntent = intent
                intent.putExtra("EXTRA_CALL_LOG_ACTION_MODE", isActionMode)
            }
        }
        // On phones outside action mode, the history reopens if it was showing; otherwise an added
        // history fragment only reloads from the intent. Tablets wait for setLoading to apply
        // savedPosition.
        if (!isActionMode && !DeviceSpecHolder.spec.isTabletUi(activity)) {
            callHistoryIntent?.let {
                if (shouldShow) {
                    openIntent(it)
                } else {
                    callHistoryFragment?.let { frag ->
                        if (frag.isAdded) {
                            frag.loadCallLog(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only on tablets while the list fragment is not in action mode; true sends visibility 1
     * and false sends 0 through the fragment's own listener, and a null listener stops it.
     */
    override fun setExpanded(mode: Boolean) {
        if (!DeviceSpecHolder.spec.isTabletUi(activity) || (callLogFragment != null && callLogFragment.isActionModeShown())) {
            return
        }
        logDebug("setRightPaneActionMode $mode")
        callLogFragment?.let {
            val listener = it.callLogListener ?: return@let
            val transitionType = TransitionType.SLIDE
            listener.secondary.setTabContainerVisibility(if (mode) 1 else 0, transitionType)
        }
    }

    /**
     * Enters action mode; refresh() undoes each of these settings.
     */
    override fun clear() {
        callLogFragmentEventListener.tertiary.setMutablePaneMode(true)
        callLogFragmentEventListener.primary.setInsetsListenerEnabled(true)
        callLogFragmentEventListener.primary.setToolbarVisibility(4)
        callLogFragmentEventListener.secondary.setTabContainerVisibility(1, TransitionType.SLIDE)
        // Reloads in list mode true, the counterpart of the false used in refresh.
        callHistoryIntent?.let { intent ->
            callHistoryFragment?.let { fragment ->
                fragment.clearSelection()
                fragment.isListMode = true
                fragment.loadCallLog(intent)
            }
        }
        isActionMode = true
    }

    // The names the list callbacks and the posted config task use for the same things.

    /** The list fragment this interaction serves. */
    val fragment: CallLogFragment?
        get() = callLogFragment

    /** True while a ConfigRefreshTask (kind 2) that reopens the history is queued. */
    var showPosted = false

    fun setEmptyViewVisible(visible: Boolean) = setPaneVisible(visible)

    fun log(msg: String) = logDebug(msg)

    /** Drops the history intent and detaches the history pane, clearing the detail side; the list shows again. */
    fun removeCallHistory() = hideEmptyState()

    /** The detail side of the two panes: the call history fragment shown beside the list, if any. */
    val detailFragment: CallHistoryFragment?
        get() = callHistoryFragment
}

// The event listener is the main screen's DispatchHolder of kind 20 (built from the app bar manager,
// the tab manager and the two-pane manager): primary is the app bar, secondary the tabs, tertiary
// the two panes. These read its slots as those managers.
private fun Any?.setMutablePaneMode(isMutable: Boolean) = (this as TwoPaneManager).setMutablePaneMode(isMutable)

/**
 * Each cast throws when the slot holds an object of a different type.
 */
private fun Any?.showDetail() = (this as TwoPaneManager).showDetail()

private fun Any?.clearDetail() = (this as TwoPaneManager).clearDetail()

private fun Any?.setInsetsListenerEnabled(enabled: Boolean) =
    (this as DialtactsAppBarManager).setInsetsListenerEnabled(enabled)

private fun Any?.setCustomTitle(position: Int, text: String?) =
    (this as DialtactsAppBarManager).setCustomTitle2(position, text)

private fun Any?.setToolbarVisibility(visibility: Int) =
    (this as DialtactsAppBarManager).setToolbarVisibility(visibility)

private fun Any?.setTabContainerVisibility(visibility: Int, animateType: TransitionType) =
    (this as TabManager).setTabContainerVisibility(visibility, animateType)

/** True while the call log tab is the selected one. */
private fun DispatchHolder.isSelectedTab(): Boolean = isCurrentTab()

/** The call log tab's position, whose app bar subtitle the pane sets. */
private val DispatchHolder.defaultType: Int
    get() = getTabPosition()

/**
 * The list presenter's check behind the "missed calls" title (with the ALL filter). No reader of
 * it exists in this app, so the title shows all calls (false).
 */
private fun calllog3.CallLogListPresenter.X(): Boolean = false
