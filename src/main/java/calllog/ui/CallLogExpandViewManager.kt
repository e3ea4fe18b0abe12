/*
 * Expands or collapses one call log row. It looks up the row's layout and, when a different row is
 * being expanded, first collapses the row the adapter reports as expanded. It then records the new
 * state in the adapter and hands the layout to the lazily built expand animator for a pre-draw
 * animation. The recycler view, adapter and event listener are lateinit, so they must be assigned
 * before setExpandView runs.
 */
package calllog.ui

import android.content.Context
import app.calllog.animation.CallLogExpandAnimator
import app.calllog10.CallLogAdapter
import app.common.util.DataUsageUtils
import app.dialer.data.DialerView
import app.delegate.ActionHelperCommon
import app.factory3.CallLogController
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import contactdetail.DialerLongClickListener
import contactselection.DispatchingClickListener
import app.text.DebugLog
import logging.LogFormatter

class CallLogExpandViewManager(
    @JvmField val context: Context,
    val viewModel: CallLogController,
    val itemFinder: CallLogListViewManager,
) {
    /**
     * Reading any of these four before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RoundedCornerRecyclerView
    lateinit var callLogAdapter: CallLogAdapter
    lateinit var callLogFragmentEventListener: ActionHelperCommon
    lateinit var dialogHost: DialerView

    /**
     * The animator is built on the first read of value, and that same instance is reused for every
     * later expand or collapse.
     */
    val expandStateLazy: Lazy<CallLogExpandAnimator> =
        DataUsageUtils.createLazy(AnimationLoader(this, 0))

    val helperLazy: Lazy<Any?> =
        DataUsageUtils.createLazy(AnimationLoader(this, 1))

    val layoutChangeHelper = DispatchingClickListener(14, this)
    val scrollListener = DialerLongClickListener(6, this)

    fun setExpandView(position: Int, expand: Boolean) {
        DebugLog.logTagged("setExpandView : ", "CallLogExpandViewManager", expand)

        val layout = itemFinder.getItemLayout(position)

        // A position with no layout changes no expand state. The recycler view is set enabled and
        // the method returns.
        if (layout == null) {
            recyclerView.setEnabled(true)
            return
        }

        if (expand) {
            // A current value of -1 means no row is expanded, as the check further down relies on.
            val current = callLogAdapter.controller.expandedPosition
            // Re-expanding the same row is only logged here. It still falls through to set the
            // state and animate again.
            if (current == position) {
                LogFormatter.formatLog(
                    current,
                    position,
                    "setExpandView : new binding ",
                    ", ",
                    "CallLogExpandViewManager"
                )
            } else {
                // A visible expanded item is collapsed through its own layout, otherwise only its state is reset
                if (recyclerView.getFirstVisiblePosition() <= current &&
                    current <= recyclerView.getLastVisiblePosition()
                ) {
                    // The recursive call passes expand=false, so it skips this block and recurses
                    // at most one level. Example: current 3, position 7, visible rows 0..10
                    // collapses row 3 through its layout, then expands 7.
                    setExpandView(current, false)
                } else if (current != -1) {
                    // An expanded row off screen has no layout, so only its adapter state is
                    // cleared with a null layout.
                    callLogAdapter.setExpandState(null, current, false, true, true)
                }
            }
        }

        callLogAdapter.setExpandState(layout, position, expand, true, true)

        // The callback is reassigned before each animation, so the animator always reports to the
        // current listener.
        expandStateLazy.value.let {
            it.callback = callLogFragmentEventListener
            it.addPreDrawAnimation(recyclerView, layout, expand)
        }
    }
}

/**
 * The two lazily built parts of this manager, under the name its fields were written with:
 * CallLogItemFactory (same owner, same opcode) builds them, 0 the expand animator and any other
 * opcode the missed-call name highlighter.
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
private fun <T> AnimationLoader(owner: CallLogExpandViewManager, opcode: Int): () -> T =
    { CallLogItemFactory(owner, opcode).invoke() as T }

/** The adapter's expand-state update (CallLogAdapter.setExpandedItem: layout, position, expanded, two redraw flags). */
private fun CallLogAdapter.setExpandState(
    layout: com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout?,
    position: Int,
    expanded: Boolean,
    flagB: Boolean,
    flagC: Boolean
) = setExpandedItem(layout, position, expanded, flagB, flagC)
