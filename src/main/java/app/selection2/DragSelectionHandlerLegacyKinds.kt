/*
 * Drag-selection callbacks that pick their behaviour by type and cast target to whatever each
 * member needs, so a target of the wrong class throws ClassCastException. The DragBoundsProvider
 * members read horizontal bounds and children from an a_2 target. notifyListener takes a request
 * holder's queued request and dispatches it, and apply unpacks a two-element array into a
 * BiFunction2 call. onMultiSelectStart and onMultiSelectStop toggle the rows a drag crosses: type
 * 3 acts on a CallLogActionModeManager and any other type on a CallLogPickerViewManager. Start
 * must run before Stop, because Start stores the drag's first position on the target and Stop
 * toggles the range from that position to the release point.
 */
package app.selection2

import logging.LogHelper
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.emoji2.text.e_2
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ItemSelectionListener
import app.callbacks.QueuedRequest
import app.calllog.picker.CallLogPickerViewManager
import app.calllog6.CallLogActionModeManager
import app.Logger2
import app.common2.RequestDispatcher
import app.common2.RequestHolder
import app.contacts.photo.PhotoDisplayRequest
import app.contacts.photo.PhotoDisplayer
import app.functions.BiFunction2
import io.reactivex.rxjava3.functions.Function
import app.places.ui.PlacesListAdapter
import app.search.result.TextBinder
import androidx.recyclerview.widget.M

// DragSelectionHandler members and kinds nothing in this tree constructs: the drag-bounds and item-selection members
// (a layout manager / request holder target), the array-to-BiFunction2 adapter, and kind 3 (CallLogActionModeManager);
// only kinds 2, 5, 6 and 7 are constructed here. Moved aside unchanged.
// Kind 5 (the `else` branches of onMultiSelectStart/Stop) is built only by the older call-log picker
// (app.calllog.picker.CallLogPickerViewManager), which nothing builds: moved aside unchanged too.
internal class DragSelectionHandlerLegacyKinds(val type: Int, var target: Any?) : Function<Any?, Any?>, ItemSelectionListener, DragBoundsProvider {

    /**
     * The start bound is the target's left padding.
     */
    override fun getStartBound(): Int {
        return (target as androidx.recyclerview.widget.a_2).getPaddingLeft()
    }

    /**
     * The end bound is z less the right padding, so z 1080 with right padding 24 gives 1056.
     */
    override fun getEndBound(): Int {
        val recyclerView = target as androidx.recyclerview.widget.a_2
        return recyclerView.z - recyclerView.getPaddingRight()
    }

    /**
     * The child's start includes its left margin, so a margin counts as part of the child; its
     * layout params must be a CardHeaderClickListener or the cast throws.
     */
    override fun getChildStart(childView: View): Int {
        return androidx.recyclerview.widget.a_2.L(childView) - (childView.getLayoutParams() as CardHeaderClickListener).leftMargin
    }

    /**
     * This mirrors getChildStart: the right margin is added to M of the view.
     */
    override fun getChildEnd(childView: View): Int {
        return androidx.recyclerview.widget.a_2.M(childView) + (childView.getLayoutParams() as CardHeaderClickListener).rightMargin
    }

    override fun getChildAt(index: Int): View {
        return (target as androidx.recyclerview.widget.a_2).F(index)
    }

    override fun notifyListener(listener: Any) {
        val tracker = (target as RequestHolder).tracker
        // m is cleared and n's pending request is read under the same lock on the tracker, so the
        // two happen together with respect to other code locking the tracker.
        val pending = synchronized(tracker) {
            tracker.m = false
            (tracker.n as e_2).c as QueuedRequest?
        }
        // The dispatch with code 2441 runs outside the lock, and nothing is dispatched when no
        // request was queued.
        if (pending != null) {
            (tracker.o as RequestDispatcher).dispatch(pending, 2441)
        }
    }

    /**
     * Only an array of exactly two elements is accepted, so [a, b] becomes target.apply(a, b). Any
     * other size throws IllegalArgumentException naming that size, and a non-array throws
     * ClassCastException.
     */
    override fun apply(p1: Any?): Any? {
        val i2 = p1 as Array<*>
        if (i2.size != 2) {
            throw IllegalArgumentException("Array of size 2 expected but got ${i2.size}")
        }
        val a = i2[0]
        val b = i2[1]
        return (target as BiFunction2).apply(a, b)
    }

    fun onMultiSelectStart(x: Int, y: Int) {
        when (type) {
            3 -> {
                LogHelper.logValues("onMultiSelectStart X: ", x, " Y: ", y, "CallLogActionModeManager")
                val callLogActionModeManager = target as CallLogActionModeManager
                val recyclerView = callLogActionModeManager.recyclerView
                val childAt = recyclerView.M(x, y)
                // The position is -1 when M finds no view at (x, y). Type 3 then uses the first
                // visible position for a touch above the list (y < 0) and the last visible
                // position otherwise, so y = -5 takes the first visible one.
                var pos = if (childAt != null) recyclerView.getChildAdapterPosition(childAt) else -1
                if (pos == -1) {
                    pos = if (y < 0) recyclerView.getFirstVisiblePosition() else recyclerView.getLastVisiblePosition()
                }
                // The start position is kept in animationDuration, which onMultiSelectStop reads
                // as one end of its range.
                callLogActionModeManager.animationDuration = pos
            }
            else -> {
                Logger2.info("CallLogPickerViewManager", "onMultiSelectStart")
                val callLogPickerViewManager = target as CallLogPickerViewManager
                val childAt = callLogPickerViewManager.recyclerView.M(x, y)
                val pos = if (childAt != null) callLogPickerViewManager.recyclerView.getChildAdapterPosition(childAt) else -1
                callLogPickerViewManager.pendingState = pos
                if (pos == -1) {
                    // With no row under the touch, the picker's start becomes the attached child
                    // count, not an adapter position.
                    callLogPickerViewManager.pendingState = callLogPickerViewManager.recyclerView.getChildCount()
                }
            }
        }
    }

    fun onMultiSelectStop(x: Int, y: Int) {
        when (type) {
            3 -> {
                LogHelper.logValues("onMultiSelectStop X: ", x, " Y: ", y, "CallLogActionModeManager")
                val callLogActionModeManager = target as CallLogActionModeManager
                val adapter = callLogActionModeManager.adapter
                // If the adapter is not yet in select mode, the action mode is started before any
                // toggling; the context must be an Activity.
                if (!adapter.isSelectMode) {
                    val context = callLogActionModeManager.context
                    callLogActionModeManager.startActionMode(context as Activity)
                }
                val recyclerView = callLogActionModeManager.recyclerView
                val view = recyclerView.M(x, y)
                var pos = if (view != null) recyclerView.getChildAdapterPosition(view) else -1
                if (pos == -1) {
                    pos = if (y < 0) recyclerView.getFirstVisiblePosition() else recyclerView.getLastVisiblePosition()
                }
                // Toggle every selectable item between the drag start and stop positions.
                val min = Math.min(callLogActionModeManager.animationDuration, pos)
                val max = Math.max(callLogActionModeManager.animationDuration, pos)
                // The range includes both ends in either drag direction: a start of 7 and a stop
                // of 3 visit 3, 4, 5, 6 and 7.
                if (min <= max) {
                    var i = min
                    while (true) {
                        if (i >= 0) {
                            val smartTipData = adapter.dataSource.getItem(i)
                            // Only call-log rows toggle: marked rows are deselected and the others
                            // selected, and the action mode, if any, is invalidated after each
                            // toggle.
                            if (smartTipData != null && smartTipData.callLog) {
                                if (smartTipData.marked) {
                                    callLogActionModeManager.setItemSelected(i, false)
                                } else {
                                    callLogActionModeManager.setItemSelected(i, true)
                                }
                                val actionMode = callLogActionModeManager.actionMode
                                if (actionMode != null) {
                                    actionMode.invalidate()
                                }
                            }
                        }
                        if (i != max) {
                            i++
                        } else {
                            // The method returns once the max position has been handled.
                            return
                        }
                    }
                }
            }
            else -> {
                Logger2.info("CallLogPickerViewManager", "onMultiSelectStop")
                val callLogPickerViewManager = target as CallLogPickerViewManager
                val childAt = callLogPickerViewManager.recyclerView.M(x, y)
                // The picker has no visible-position fallback, so a release off every row gives
                // -1. With a start of 4, the range is -1 to 4; -1 is skipped and positions 0 to 4
                // toggle.
                var pos = if (childAt != null) callLogPickerViewManager.recyclerView.getChildAdapterPosition(childAt) else -1
                var min = Math.min(callLogPickerViewManager.pendingState, pos)
                val max = Math.max(callLogPickerViewManager.pendingState, pos)
                while (min <= max) {
                    if (min >= 0) {
                        val smartTipData = callLogPickerViewManager.callLogAdapter.dataSource.getItem(min)
                        if (smartTipData != null && smartTipData.callLog) {
                            val numbers = callLogPickerViewManager.selectedNumbers
                            // Whether selectedNumbers holds the position decides the direction of
                            // the toggle, so a row crossed by two drags returns to its first
                            // state.
                            if (numbers.contains(min)) {
                                numbers.remove(min)
                                callLogPickerViewManager.toggleSelection(min, false)
                            } else {
                                numbers.add(min)
                                callLogPickerViewManager.toggleSelection(min, true)
                            }
                        }
                    }
                    if (min == max) {
                        break
                    }
                    min++
                }
            }
        }
    }

    // Called by nothing in this tree.
    fun removeItemAt(index: Int) {
        val recyclerView = target as RecyclerView
        val childAt = recyclerView.getChildAt(index)
        if (childAt != null) {
            // The child is passed to A and its animation is cleared first. removeViewAt runs even
            // when getChildAt returned null, so the index must be a valid child index.
            recyclerView.A(childAt)
            childAt.clearAnimation()
        }
        recyclerView.removeViewAt(index)
    }
}
