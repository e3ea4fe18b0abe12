/*
 * Drives a selection action mode over the history list, keeping a select-all header and a floating
 * bottom bar in step with the presenter's matchedIds and records. onCreateActionMode must run
 * first, because it stores the mode and builds selectAll, which updateSelectionState then reads.
 * onDestroyActionMode hides the bar if it is shown, clears the fragment's actionMode and may
 * finish the host activity.
 */
package app.callhistory.history

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.Logger2
import app.callhistory.CardActionListener
import app.callhistory.ClickDispatcher2
import app.calllog.history.GalsaLioHistoryPresenter
import androidx.fragment.app.FragmentActivity
import app.ui2.DialerUiUtils
import actionmode.SelectAllView
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.R

/**
 * bottomNavigation is looked up with !!, so construction throws NullPointerException if
 * bottomButton lacks R.id.bottom_navigation.
 */
class HistoryActionModeCallback(
    host: FragmentActivity,
    presenter: GalsaLioHistoryPresenter,
    historyAdapter: GalsaLioHistoryAdapter,
    bottomButton: FloatingBottomLayout,
    fragmentHolder: CardActionListener
) : ActionMode.Callback {
    private val host: FragmentActivity
    val presenter: GalsaLioHistoryPresenter
    val historyAdapter: GalsaLioHistoryAdapter
    private val bottomButton: FloatingBottomLayout

    val bottomNavigation: View
    var bottomShown: Boolean = false
    /**
     * Stays false until the first update, which forces that first call through even when nothing
     * is selected.
     */
    var bottomStateChanged: Boolean = false
    private val fragmentHolder: CardActionListener

    lateinit var baseActionMode: ActionMode
    lateinit var selectAll: SelectAllView

    init {
        this.host = host
        this.presenter = presenter
        this.historyAdapter = historyAdapter
        this.bottomButton = bottomButton
        this.fragmentHolder = fragmentHolder

        this.bottomNavigation = bottomButton.findViewById<View>(R.id.bottom_navigation)!!
    }

    /**
     * Example: 3 matched of 10 records gives z true. On a first call, or after the bar was hidden,
     * both views turn visible. Then selectAll shows 3 of 10, and invalidate makes the framework
     * call onPrepareActionMode.
     */
    fun updateSelectionState() {
        val count = this.presenter.matchedIds.size
        val z = count > 0

        if (!this.bottomStateChanged || z != this.bottomShown) {
            this.bottomShown = z
            this.bottomStateChanged = true

            // Only the showing case sets visibility here; a false z is passed to y without
            // touching visibility.
            if (z) {
                this.bottomNavigation.setVisibility(View.VISIBLE)
                this.bottomButton.setVisibility(View.VISIBLE)
            }
            this.bottomButton.y(z, true, true)
        }

        val totalCount = this.presenter.records.size
        this.selectAll.updateSelection(count, totalCount)
        this.baseActionMode.invalidate()
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return true
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        Logger2.log("KisaActionModeAdapter", "onCreateActionMode")
        this.baseActionMode = mode
        val context = this.host.getBaseContext()
        this.selectAll = SelectAllView(context, mode)

        // Click handler for the select-all view
        val clickListener = ClickDispatcher2(28, this)
        this.selectAll.setSelectAllClickListener(clickListener)

        val selectAllView = this.selectAll.selectAllView
        DialerUiUtils.animateSelectAll(selectAllView, true)

        val r = this.host.getResources()
        val title = r.getString(R.string.call_log_selectmode_title)
        this.selectAll.emptyText = title
        this.updateSelectionState()
        val adapter = this.historyAdapter
        adapter.notifyDataSetChanged()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        Logger2.log("KisaActionModeAdapter", "onDestroyActionMode")
        val selectAllView = this.selectAll.selectAllView
        DialerUiUtils.animateSelectAll(selectAllView, false)

        // bottomStateChanged is not reset, so a later update with nothing selected skips the bar.
        if (this.bottomShown) {
            this.bottomShown = false
            this.bottomButton.y(false, true, true)
        }

        val fragment = this.fragmentHolder.fragment as GalsaLioFragment
        fragment.actionMode = null
        val activity = fragment.activity
        if (activity != null) {
            // requireActivity throws when the fragment is detached, hence the isAdded check;
            // invalidateOptionsMenu below still runs for any non-null activity.
            if (fragment.isAdded) {
                fragment.requireActivity().finish()
            }
        }
        activity?.invalidateOptionsMenu()
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return true
    }
}
