/*
 * Runs the contextual action mode for picking rows in the history list. onCreateActionMode stores
 * the mode, builds the select-all bar, routes its click to ActionClickListener kind 24 with this
 * callback, then calls updateSelection. updateSelection reads the selected ids and the items from
 * the presenter, slides the anchor view in on the first selection and out when the count returns
 * to zero, updates the count and invalidates the mode. onDestroyActionMode slides the bar out if
 * it is up and finishes the hosting activity while the fragment is attached.
 */
package app.calls.ui3
import com.samsung.android.dialer.R

import android.app.Activity
import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.fragment.app.Fragment
import app.Logger2
import app.dialer.listeners.ActionClickListener
import app.calendar.CalendarLayoutUtils
import app.network.SearchTarget
import androidx.appcompat.app.AppCompatActivity
import selectall.ui.SelectAllView
import galsalio.KisaGalsaLioHistoryPresenter
import java.util.ArrayList
import java.util.HashSet

class SelectionActionModeCallback(
    hostActivity: AppCompatActivity,
    presenter: KisaGalsaLioHistoryPresenter,
    adapter: GalsaLioHistoryAdapter,
    anchorView: View,
    fragmentHolder: SearchTarget,
    showListener: HistoryAnimationListener,
    hideListener: HistoryAnimationListener,
    translationHeight: Float,
) : ActionMode.Callback {
    private val activity: Activity = hostActivity

    private val selectionState: KisaGalsaLioHistoryPresenter = presenter

    private val adapter: GalsaLioHistoryAdapter = adapter

    private val anchorView: View = anchorView

    private val fragmentHolder: SearchTarget = fragmentHolder

    /** The report bar: shown on the first selection; DispatchTask kind 18 hides it once the bar has slid out. */
    private val actionBarView = anchorView.findViewById<View>(R.id.bottom_navigation)!!

    private val showAnimation: TranslateAnimation

    private val hideAnimation: TranslateAnimation

    /**
     * True from the start of the show slide until the hide slide starts; it keeps repeated
     * selection changes from restarting the same animation.
     */
    private var animating: Boolean = false

    /**
     * Assigned only in onCreateActionMode, as is selectAll; calling updateSelection or
     * updateSelectAll before that throws UninitializedPropertyAccessException.
     */
    private lateinit var baseActionMode: ActionMode

    lateinit var selectAll: SelectAllView

    /** The list state the select-all click (ActionClickListener kind 24) reads and changes. */
    val presenter: KisaGalsaLioHistoryPresenter get() = selectionState

    /** After select all / clear all the rows redraw their check boxes. */
    inner class SelectionListener {
        fun onSelectionChanged() = adapter.notifyDataSetChanged()
    }

    val selectionListener = SelectionListener()

    /** Select all / clear all then refreshes the count and the bar, as a row click does. */
    fun updateSelectAll() = updateSelection()

    init {
        // Offsets are RELATIVE_TO_SELF, so they are multiplied by the anchor view's own height:
        // with translationHeight 1, the view starts one full height below its place and moves up
        // to rest within 200 ms.
        showAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            translationHeight,
            Animation.RELATIVE_TO_SELF,
            0f
        )
        showAnimation.duration = 200L
        showAnimation.setAnimationListener(showListener)

        // Mirror of the show slide, moving from rest down by the same fraction of the view's
        // height.
        hideAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            translationHeight
        )
        hideAnimation.duration = 200L
        hideAnimation.setAnimationListener(hideListener)
    }

    fun updateSelection() {
        // The cast throws ClassCastException if the presenter holds the ids in any other
        // collection type; the same holds for items below.
        val selectedItems = selectionState.selectedIds as HashSet<*>
        val selectedCount = selectedItems.size

        // Traced: going from 0 to 1 selected with animating false shows the bar and slides in;
        // from 1 to 2 plays nothing; from 2 to 0 with animating true slides out. Only the count
        // crossing zero triggers a slide.
        if (selectedCount > 0 && !this.animating) {
            this.animating = true
            this.actionBarView.visibility = View.VISIBLE
            this.anchorView.startAnimation(this.showAnimation)
        }
        else if (selectedCount == 0 && this.animating) {
            this.animating = false
            this.anchorView.startAnimation(this.hideAnimation)
        }
        val totalCount = (selectionState.items as ArrayList<*>).size
        this.selectAll.updateSelectionCount(selectedCount, totalCount)
        // Invalidating makes the framework call onPrepareActionMode again, so the mode's menu and
        // title refresh.
        this.baseActionMode.invalidate()
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // Every item click is reported as handled, with no action taken here.
        return true
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        Logger2.log("KisaActionModeAdapter", "onCreateActionMode")
        this.baseActionMode = mode

        val context: Context = this.activity.baseContext
        this.selectAll = SelectAllView(context, mode)
        this.selectAll.setupSelectAllClickListener(ActionClickListener(24, this))
        CalendarLayoutUtils.animateButtonsVisibility(this.selectAll.getSelectAllView(), true)

        val text: String = this.activity.resources.getString(R.string.select_all)
        this.selectAll.defaultDescription = text
        this.updateSelection()

        val adapter = this.adapter
        adapter.refresh()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        Logger2.log("KisaActionModeAdapter", "onDestroyActionMode")

        CalendarLayoutUtils.animateButtonsVisibility(this.selectAll.getSelectAllView(), false)

        if (animating) {
            this.animating = false
            this.anchorView.startAnimation(this.hideAnimation)
        }

        // The cast throws ClassCastException if the holder's target is not a GalsaLioFragment.
        val fragment: Fragment = this.fragmentHolder.target as GalsaLioFragment

        // Leaving selection mode closes the hosting activity while the fragment is attached
        if (fragment.activity != null && fragment.isAdded) {
            fragment.requireActivity().finish()
        }

        // Safe call: skipped when the fragment is already detached.
        fragment.activity?.invalidateOptionsMenu()
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return true
    }
}

/** The select-all bar's check box and label animate in or out (DialerUiUtils.animateSelectAll). */
private fun CalendarLayoutUtils.animateButtonsVisibility(selectAllView: View?, show: Boolean) {
    // A null view is ignored rather than passed to the animation.
    if (selectAllView != null) {
        app.ui2.DialerUiUtils.animateSelectAll(selectAllView, show)
    }
}
