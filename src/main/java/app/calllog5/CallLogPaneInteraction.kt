/*
 * Drives the detail pane that shows one call's history beside the call log list, and carries its
 * state across recreation. List events reach it through the DialerView callbacks (setSeparated,
 * setPresentationMode, handleIntent, onNewIntent), which route into showCallHistory. That method
 * stores the intent, finds or adds the tagged CallHistoryFragment in the detail container and
 * loads the log. removeCallHistory, onPause and showKeypad undo this and bring back the empty
 * view. onRestoreState writes the selected row, header tip and history intent into a bundle under
 * keys suffixed with historyType, and onSaveState reads them back; while its restored flag is set,
 * showing the pane is deferred through postShowCallHistory.
 */
package app.calllog5

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.common.DeviceSpec
import app.callhistory.CallHistoryFragment
import app.calllog.history2.ViewUtils
import app.delegate.ActionHelperCommon
import app.dialer.data.DialerView
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import app.dialer.ui.TwoPaneManager
import navigationrail.NavigationRailManager
import app.parcel3.ConfigRefreshTask
import calllog.ui.CallLogFragment
import calllog.ui.OtherIdentifiable
import calllog4.CallLogGroup
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R

class CallLogPaneInteraction(
    val activity: DialtactsActivity,
    val fragment: CallLogFragment?,
    val historyType: Int,
    val host: ActionHelperCommon
) : DialerView {

    /**
     * Last intent passed to showCallHistory; it is reused to reload the pane on resume, after a
     * configuration change and after activity results.
     */
    var callHistoryIntent: Intent? = null
    /**
     * History fragment found by tag or added by showCallHistory; it is set back to null once
     * removeCallHistory removes it.
     */
    var callHistoryFragment: CallHistoryFragment? = null
    /**
     * Row read back from the bundle, or -1 when none; restoreSavedPosition resets it to -1 only
     * after the adapter reports a selected row.
     */
    var savedPosition = -1
    /**
     * Row the list adapter reports as selected, or -1 for none; setPresentationMode acts only when
     * the same position arrives again.
     */
    var selectedPosition = -1
    /**
     * Set at the start of onSaveState and cleared there unless a show was deferred; while it is
     * true, showing the pane is posted instead of done at once.
     */
    var restored = false
    /**
     * Guards postShowCallHistory, so only one show task is posted while this stays true.
     */
    var showPosted = false
    /**
     * Set by onResume and cleared by onDestroy; on phones it decides whether a finished load
     * re-shows the history pane.
     */
    var actionMode = false
    /**
     * True only inside setPresentationMode, so any showCallHistory run in that window tags its
     * intent to keep the scroll position.
     */
    var skipScrollOnReload = false
    /**
     * Header tip to apply after a restore; HIDE means nothing is pending.
     */
    var savedTip: OtherIdentifiable? = null
    /**
     * Intent whose display was deferred during a restore; a non-null value keeps restored set at
     * the end of onSaveState.
     */
    var pendingIntent: Intent? = null

    init {
        savedTip = OtherIdentifiable.HIDE
    }

    /**
     * Suffixes bundle keys with historyType so panes for different history types can share one
     * bundle, e.g. historyType 1 turns "KEY_SAVED_POSITION" into "KEY_SAVED_POSITION1".
     */
    fun keyFor(key: String): String = key + historyType

    override fun onDestroy() {
        val manager = host.presenter as TwoPaneManager
        manager.setPaneExpanded(false)
        val appBar = host.owner as AppBarManager
        appBar.setInsetsListener(false)
        appBar.setSubtitle(host.getPrimaryTabIndex(), "")
        // 0 is View.VISIBLE, undoing the INVISIBLE (4) set in onResume.
        appBar.setToolbarVisibility(0)
        if (host.isTabSelected) {
            (host.delegate as TabDelegate).tabLayout.fadeTo(0, FadeType.FADE_ACTION_MODE)
        }

        // Acts only when both an intent and a fragment exist: it leaves selection mode and reloads
        // with the pane state off. On tablets it then re-shows the detail for the selected tab; on
        // phones it tears the pane down through onPause.
        callHistoryIntent?.let { intent ->
            callHistoryFragment?.let { fragment ->
                fragment.cancelSelectionMode()
                fragment.setPaneState(false)
                fragment.loadCallLog(intent)

                if (DeviceSpec.getInstance().isTabletUi(activity)) {
                    if (host.isTabSelected) {
                        manager.showDetail()
                    }
                } else {
                    onPause()
                }
            }
        }

        actionMode = false
    }

    /**
     * Writes the selection into out: the adapter's current row, plus the header tip unless it is
     * HIDE. It then records whether a phone-layout history is visible, and the history intent.
     * onSaveState reads these same keys back.
     */
    override fun onRestoreState(out: Bundle) {
        fragment?.let { frag ->
            val header = frag.getCallLogHeaderState()
            log("onSaveInstanceState : $selectedPosition $header")

            val position = frag.getViewManager()?.let {
                val adapter = it.adapter
                adapter.updateSelectedPosition()
                adapter.selectedPosition
            } ?: -1

            // With no selected row (-1), neither the position nor the tip is written, so the
            // reading side falls back to its defaults.
            if (position != -1) {
                val posKey = keyFor("KEY_SAVED_POSITION")
                val currentPos = frag.getViewManager()?.let {
                    val adapter = it.adapter
                    adapter.updateSelectedPosition()
                    adapter.selectedPosition
                } ?: -1

                out.putInt(posKey, currentPos)

                // The tip is stored by ordinal and read back through values()[ordinal], e.g. a
                // constant at index 2 is written as 2.
                if (header != OtherIdentifiable.HIDE) {
                    val tipKey = keyFor("KEY_SAVED_TIP")
                    out.putInt(tipKey, header.ordinal)
                }
            }
        }

        // Only phone layouts record visibility, and onSaveState reads the flag back only on
        // phones.
        callHistoryFragment?.let { fragment ->
            if (fragment.isVisible && !DeviceSpec.getInstance().isTabletUi(activity)) {
                out.putBoolean(keyFor("KEY_CALL_HISTORY_SHOWING"), true)
            }
        }
        
        callHistoryIntent?.let { intent ->
            out.putParcelable(keyFor("KEY_CALL_HISTORY_INTENT"), intent)
        }
    }

    /**
     * On phones an action-mode intent only shows the history. Every other intent also syncs the
     * two-pane detail with whether this tab is selected, and hides the pane when it is not.
     */
    override fun onNewIntent(intent: Intent) {
        if (intent.getBooleanExtra("EXTRA_CALL_LOG_ACTION_MODE", false)) {
            if (!DeviceSpec.getInstance().isTabletUi(activity)) {
                showCallHistory(intent)
                return
            }
        }
        
        showCallHistory(intent)
        if (host.isTabSelected) {
            (host.presenter as TwoPaneManager).showDetail()
        }
        if (!host.isTabSelected) {
            setCallHistoryVisibility(false)
        }
    }

    /**
     * Re-applies a restored selection after a load. It re-shows the stored history marked as
     * configuration-changed, so showCallHistory keeps the fragment's selection and pane state. It
     * then applies a pending header tip once and selects the saved row.
     */
    fun restoreSavedPosition() {
        log("loadSavedPosition : $savedPosition")
        if (savedPosition != -1) {
            callHistoryIntent?.let { intent ->
                intent.putExtra("EXTRA_CONFIGURATION_CHANGED", true)
                onNewIntent(intent)
            }

            fragment?.let { frag ->
                savedTip?.let { tip ->
                    if (tip != OtherIdentifiable.HIDE) {
                        frag.onHeaderTypeChanged(tip)
                        savedTip = OtherIdentifiable.HIDE
                    }
                }

                frag.getViewManager()?.selectItem(savedPosition)

                val position = frag.getViewManager()?.let {
                    val adapter = it.adapter
                    adapter.updateSelectedPosition()
                    adapter.selectedPosition
                } ?: -1

                // savedPosition is kept while the adapter still reports -1, so a later call can
                // try again.
                if (position != -1) {
                    savedPosition = -1
                }
            }
        }
    }

    fun log(msg: String) {
        ViewUtils.logFormattedInfo(historyType, "(", ") : ", msg, "CallLogPaneInteraction")
    }

    /**
     * Reads back what onRestoreState wrote. It sets restored first, so showCallHistory and
     * setCallHistoryVisibility defer showing the pane until the posted task runs.
     */
    override fun onSaveState(state: Bundle) {
        restored = true
        actionMode = state.getBoolean("KEY_IS_ACTION_MODE", false)

        val isShowing = state.getBoolean(keyFor("KEY_CALL_HISTORY_SHOWING"), false)
        savedPosition = state.getInt(keyFor("KEY_SAVED_POSITION"), -1)
        
        val tipKey = keyFor("KEY_SAVED_TIP")
        // SMART_CALL's ordinal doubles as the default, so a missing tip and a stored SMART_CALL
        // both take the first branch and turn selection mode on instead of setting savedTip.
        val tipType = OtherIdentifiable.SMART_CALL
        val tipIdx = state.getInt(tipKey, tipType.ordinal)
        
        if (tipIdx == tipType.ordinal) {
            fragment?.onSelectionModeChanged(true)
        } else {
            savedTip = OtherIdentifiable.values()[tipIdx]
        }
        
        log("onRestoreInstanceState : $savedPosition")

        // The intent is restored in action mode, on phones, or when a row was saved; a tablet with
        // none of these starts without a history intent.
        if (actionMode || !DeviceSpec.getInstance().isTabletUi(activity) || savedPosition != -1) {
            val intent = state.getParcelable(keyFor("KEY_CALL_HISTORY_INTENT"), Intent::class.java)
            intent?.let { intent ->
                callHistoryIntent = intent
                intent.putExtra("EXTRA_CALL_LOG_ACTION_MODE", actionMode)
            }
        }

        val tag = if (historyType == 1) "call_history" else "voicemail_history"
        val fragment = activity.supportFragmentManager.findFragmentByTag(tag) as CallHistoryFragment?
        callHistoryFragment = fragment

        // Phones outside action mode reload an added fragment at once. If the pane was visible,
        // the show is also deferred through postShowCallHistory with pendingIntent set.
        if (!actionMode && !DeviceSpec.getInstance().isTabletUi(activity)) {
            callHistoryIntent?.let { intent ->
                if (isShowing) {
                    pendingIntent = intent
                    intent.putExtra("EXTRA_CONFIGURATION_CHANGED", true)
                    callHistoryFragment?.let { frag ->
                        if (frag.isAdded) {
                            frag.loadCallLog(intent)
                        }
                    }
                    postShowCallHistory()
                } else {
                    callHistoryFragment?.let { frag ->
                        if (frag.isAdded) {
                            frag.loadCallLog(intent)
                        }
                    }
                }
            }
        }

        // With nothing deferred, the restore ends here; otherwise restored stays true.
        if (pendingIntent == null) {
            restored = false
        }
    }

    /**
     * The intents are cleared even when the fragment is not added; the fragment and the detail are
     * cleared only when it is added.
     */
    fun removeCallHistory() {
        callHistoryIntent = null
        pendingIntent = null
        val fragment = callHistoryFragment
        if (fragment != null && fragment.isAdded) {
            activity.removeFragment(fragment, true)
            callHistoryFragment = null
            if (host.isTabSelected) {
                (host.presenter as TwoPaneManager).clearDetail()
            }
        }
    }

    /**
     * Posts ConfigRefreshTask(2, this) on the content view, or on the decor view when no content
     * view is found. The show therefore runs on a later pass of the UI thread's queue.
     */
    fun postShowCallHistory() {
        if (showPosted) return
        showPosted = true

        val contentView = activity.findViewById<View>(android.R.id.content)
        val target = contentView ?: activity.window.decorView
        target.post(ConfigRefreshTask(2, this))
    }

    /**
     * Mirrors onDestroy: it expands the pane, hides the toolbar (4 is View.INVISIBLE), fades the
     * tabs, and reloads any shown history with the pane state on.
     */
    override fun onResume() {
        (host.presenter as TwoPaneManager).setPaneExpanded(true)
        
        val appBar = host.owner as AppBarManager
        appBar.setInsetsListener(true)
        appBar.setToolbarVisibility(4)
        
        (host.delegate as TabDelegate).tabLayout.fadeTo(2, FadeType.FADE_ACTION_MODE)

        callHistoryIntent?.let { intent ->
            callHistoryFragment?.let { fragment ->
                fragment.cancelSelectionMode()
                fragment.setPaneState(true)
                fragment.loadCallLog(intent)
            }
        }
        actionMode = true
    }

    override fun handleIntent(intent: Intent) {
        showCallHistory(intent)
    }

    override fun setDisplayType(type: Int) {
        selectedPosition = type
    }

    /**
     * Returns the pane to its empty state: it removes the history, clears the list selection, and
     * shows the empty view with its text.
     */
    override fun onPause() {
        removeCallHistory()
        fragment?.getViewManager()?.selectItem(-1)
        selectedPosition = -1
        setEmptyViewVisible(true)
        updateEmptyText()
    }

    /**
     * Runs after a list load. In separated or tablet layouts, or on phones outside action mode, it
     * re-reads the selected row. When separated, it clears the pane. On tablets it clears the pane
     * only when neither a selected nor a saved row exists, then restores the saved row. Phones in
     * action mode re-show the stored history instead.
     */
    override fun setSeparated(separated: Boolean) {
        fragment?.let { frag ->
            log("onLoadFinished : $separated")
            frag.getViewManager()?.setVisibleState(separated)

            if (separated || DeviceSpec.getInstance().isTabletUi(activity) || !actionMode) {
                if (frag.isAdded) {
                    val pos = frag.getViewManager()?.let {
                        val adapter = it.adapter
                        adapter.updateSelectedPosition()
                        adapter.selectedPosition
                    } ?: -1
                    
                    selectedPosition = pos
                    log("selectedPosition : $pos")

                    if (separated) {
                        onPause()
                    } else if (DeviceSpec.getInstance().isTabletUi(activity)) {
                        if (selectedPosition == -1 && savedPosition == -1) {
                            onPause()
                        }
                        restoreSavedPosition()
                    }
                }
            } else {
                callHistoryIntent?.let { showCallHistory(it) }
                restoreSavedPosition()
            }
        }
    }

    /**
     * Only a position equal to selectedPosition is dispatched, and only on tablets; the finally
     * block resets the skip flag even if dispatch throws.
     */
    override fun setPresentationMode(position: Int) {
        if (selectedPosition == position) {
            skipScrollOnReload = true
            try {
                fragment?.let { frag ->
                    val ctx = frag.safeContext()
                    if (DeviceSpec.getInstance().isTabletUi(ctx)) {
                        frag.getViewManager()?.dispatchItemEvent(position)
                    }
                }
            } finally {
                skipScrollOnReload = false
            }
        }
    }

    /**
     * Reports the history fragment's selection mode, or false when no fragment is set.
     */
    override fun isKeypadVisible(): Boolean {
        val fragment = callHistoryFragment
        return fragment != null && fragment.isSelectionModeActive()
    }

    /**
     * Clears the pane as onPause does, and also clears the detail for the selected tab.
     */
    override fun showKeypad() {
        removeCallHistory()
        setEmptyViewVisible(true)
        updateEmptyText()

        if (host.isTabSelected) {
            (host.presenter as TwoPaneManager).clearDetail()
        }

        fragment?.getViewManager()?.selectItem(-1)
        selectedPosition = -1
    }

    override fun hideKeypad() {
        if (host.isTabSelected) {
            (host.state as NavigationRailManager).scheduleLayoutUpdate()
        }
    }

    /**
     * Leaves the view untouched when the list fragment is missing or hidden; otherwise 0 is
     * View.VISIBLE and 8 is View.GONE.
     */
    fun setEmptyViewVisible(visible: Boolean) {
        val view = activity.findViewById<View>(R.id.two_pane_detail_empty_view)
        view?.let {
            val frag = fragment
            if (frag == null || frag.isHidden) return@let

            it.setVisibility(if (visible) 0 else 8)
        }
    }

    /**
     * The extra goes on a copy, so the stored callHistoryIntent never carries
     * EXTRA_SKIP_SCROLL_TO_TOP_ON_RELOAD. Because the fragment is looked up by tag first, repeated
     * calls reuse one instance.
     */
    fun showCallHistory(intent: Intent) {
        callHistoryIntent = intent
        
        val skipScroll = skipScrollOnReload
        val newIntent = Intent(intent)
        newIntent.putExtra("EXTRA_SKIP_SCROLL_TO_TOP_ON_RELOAD", skipScroll)

        val tag = if (historyType == 1) "call_history" else "voicemail_history"
        var fragment = activity.supportFragmentManager.findFragmentByTag(tag) as CallHistoryFragment?

        if (fragment == null) {
            fragment = CallHistoryFragment()
            activity.addFragment(R.id.detail_container, fragment, tag)
        }

        callHistoryFragment = fragment

        // A fresh selection resets selection mode and sets the pane state from the action-mode
        // extra. Reloads that skip scrolling, or that follow a configuration change, keep the
        // current state.
        if (!skipScroll && !newIntent.getBooleanExtra("EXTRA_CONFIGURATION_CHANGED", false)) {
            fragment.cancelSelectionMode()
            fragment.setPaneState(newIntent.getBooleanExtra("EXTRA_CALL_LOG_ACTION_MODE", false))
        }

        if (fragment.isAdded) {
            // A hidden pane is shown again, or deferred while state is being restored
            if (fragment.isHidden) {
                if (restored) {
                    pendingIntent = callHistoryIntent
                    postShowCallHistory()
                } else {
                    activity.showFragment(fragment)
                }
            }
            fragment.loadCallLog(newIntent)
        }

        setEmptyViewVisible(false)
    }

    /**
     * During a restore, a request to show is deferred to the posted task. Hiding, and showing
     * outside a restore, act at once and only on an added fragment.
     */
    fun setCallHistoryVisibility(visible: Boolean) {
        log("setCallHistoryVisibility : $visible")
        if (restored && visible) {
            postShowCallHistory()
        } else {
            val fragment = callHistoryFragment
            if (fragment != null && fragment.isAdded) {
                if (visible) {
                    log("showCallHistoryFragment")
                    activity.showFragment(fragment)
                } else {
                    log("hideCallHistoryFragment")
                    activity.hideFragment(fragment)
                }
            }
        }
    }

    /**
     * Picks the empty-pane text: filter ALL with a list that holds non-call items shows
     * no_items_selected. Any other filter, or a calls-only list, shows no_calls_selected.
     */
    fun updateEmptyText() {
        val view = activity.findViewById<TextView>(R.id.two_pane_detail_empty_text_view)
        view?.let {
            val frag = fragment
            if (frag == null || frag.isHidden) return

            val presenter = frag.presenter
            val shouldShowAll = presenter.dependencies.filterType == CallLogGroup.ALL && presenter.getListState().hasNonCallItems()
            val stringRes = if (shouldShowAll) R.string.no_items_selected else R.string.no_calls_selected
            it.setText(activity.getString(stringRes))
        }
    }
}
