/*
 * Adapts one delegate object to several interfaces; most methods cast the delegate to the type
 * they need, and a wrong delegate type fails with ClassCastException at that cast. Against
 * CallLogActionModeManager, T clears the selection, H toggles a tapped call-log row, and
 * onLongPressMultiSelectionEnded picks the row under a pointer in desktop mode. Against
 * androidx.recyclerview.widget.a_2, the edge and padding methods return positions adjusted by
 * margins or padding. The secondary constructors only build the delegate: one from a context, a
 * search bridge, a function, or a MutableLongList filled by buildList.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.calllog8

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.view.ActionMode
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.collection.MutableLongList
import androidx.collection.internal.throwIllegalArgumentException
import app.common.DeviceSpec
import app.Logger2
import app.action.ListActionData
import app.calllog.history2.ViewUtils
import app.calllog10.CallLogAdapter
import app.dialer.data.CallLogViewItem
import app.phone.PatternDesc
import app.search.ContactSearchCallback
import calllog.ui.CallLogActionModeManager
import calllog.ui.SearchBridgeLegacyKinds
import com.samsung.android.dialer.search.activity.BelveRoActivity
import java.util.regex.Matcher
import y5.a1_2
import y5.m2_2

// The bridge's roles that nothing here constructs (only BelveRoActivity builds it, as its ContactSearchCallback); out of the build.
internal class FenvoTiaBridgeLegacyKinds(@JvmField val delegate: Any?) : x0.f_2, y5.k1_2, m2_2, y8.t_2,
    y8.a_2 {
    @Suppress("UNCHECKED_CAST")
    override fun b(event: x0.a_2, context: Any?): Any? {
        return (delegate as (x0.a_2, Any?) -> Any?).invoke(event, context)
    }

    /**
     * Only a match over the whole text counts. For the pattern "12", the text "123" passes
     * lookingAt but fails matches, so the result is false. An empty pattern is always false.
     */
    fun matchesFilter(text: CharSequence, pair: PatternDesc): Boolean {
        val str: String = pair.pattern
        if (str.length != 0) {
            val matcher: Matcher = (delegate as SearchBridgeLegacyKinds).getPattern(str).matcher(text)
            if (matcher.lookingAt()) {
                if (matcher.matches()) {
                    return true
                }
            }
            return false
        }
        return false
    }

    override fun T() {
        // Only the list of selected positions is emptied; this method redraws no row and
        // invalidates no action mode.
        val selectedItems = (delegate as CallLogActionModeManager).selectedItems
        selectedItems.clear()
    }

    override fun onLongPressMultiSelectionEnded(x: Int, y: Int) {
        val manager = delegate as CallLogActionModeManager
        val holder = manager.filterState
        val items2 = manager.selectedItems
        val context: Context = manager.context
        // The keypad is hidden and the manager's long-press handling runs before the desktop-mode
        // check, so both happen on every device.
        holder?.hideKeypad()
        manager.onLongPressSelectionEnded()
        if (DeviceSpec.getInstance().isDesktopMode(context as Activity)) {
            val rv: RecyclerView = manager.recyclerView
            // Without a view under (x, y) only a warning is logged and no selection changes.
            val child: View? = app.contacts.status.M(x, y)
            if (child == null) {
                Logger2.warn("CallLogActionModeManager", "view is null")
            } else {
                val adapter = manager.adapter as CallLogAdapter
                var selectedPosition: Int = RecyclerView.a0(child)
                val data: CallLogViewItem? = adapter.controller.getViewItem(selectedPosition)
                if (data == null) {
                    // A position with no row data falls back to a value computed from the selected
                    // items when there are any, and to 0 otherwise.
                    selectedPosition = if (items2.size > 0) {
                        (com.samsung.android.scloud.lib.setting.k_2.h(items2, 1) as Number).toInt()
                    } else {
                        0
                    }
                } else if (data.isHeader) {
                    // A header hands the selection to a selectable neighbour, the next one first
                    val nextPosition = selectedPosition + 1
                    val nextData: CallLogViewItem? = adapter.controller.getViewItem(nextPosition)
                    if (nextData != null && nextData.selectable) {
                        selectedPosition = nextPosition
                    } else {
                        val prevData: CallLogViewItem? = adapter.controller.getViewItem(selectedPosition - 1)
                        if (prevData != null && prevData.selectable) {
                            // A header with no selectable neighbour on either side keeps its own
                            // position.
                            selectedPosition--
                        }
                    }
                } else if (data.isTip) {
                    // A tip row ends the gesture here: no position is selected and no action is
                    // sent.
                    return
                }
                adapter.setSelectedPosition(selectedPosition)
                val listData: ListActionData? = adapter.controller.getActionData(selectedPosition)
                if (listData != null) {
                    // The row's action data is marked as action mode exactly when the adapter
                    // reports its selection as cleared.
                    listData.isActionMode = if (adapter.isSelectionCleared()) true else false
                    if (ViewUtils.isEnabled(context)) {
                        // Action 60 goes to the host only when ViewUtils.isEnabled holds for the
                        // context; the selected position has already been set either way.
                        manager.host.handleAction(60, listData, null)
                    }
                }
            }
        }
    }

    constructor(context: Context) : this(h9.j_2(context)) {
    }

    constructor() : this(SearchBridgeLegacyKinds(5)) {
    }

    constructor(field: Function2<*, *, *>, delegate: Function1<*, *>) : this(
        field
    ) {
    }

    /**
     * A null array gives an empty list of capacity 16; otherwise the list holds a copy of the ids.
     */
    constructor(validIds: LongArray?) : this(buildList(validIds)) {
    }

    override fun Y(model: y8.y): y8.s_2 {
        return y8.b_2(0, delegate as AssetManager, this)
    }

    override fun H(viewHolder: RecyclerView, view: View, position: Int, id: Long) {
        val manager = delegate as CallLogActionModeManager
        Logger2.debug("CallLogActionModeManager", "onItemSelected position:$position id:$id")
        // Negative positions, the position equal to listBottomPadding, rows without data and rows
        // that are not call logs change nothing.
        if (position >= 0) {
            val manager2: Int = manager.listBottomPadding
            val items2 = manager.selectedItems
            if (position != manager2) {
                val adapter = manager.adapter as CallLogAdapter
                val data: CallLogViewItem? = adapter.controller.getViewItem(position)
                if (data != null) {
                    if (data.isCallLog) {
                        if (items2.size > 0) {
                            // Positions are boxed, so contains and indexOf compare values.
                            // removeAt drops the entry by its index in the list, not by position.
                            // With [3, 5] selected, tapping 5 gives [3] and tapping 7 gives [3, 5,
                            // 7].
                            if (items2.contains(Integer.valueOf(position))) {
                                items2.removeAt(items2.indexOf(Integer.valueOf(position)))
                                manager.setItemSelected(position, false)
                            } else {
                                items2.add(Integer.valueOf(position))
                                manager.setItemSelected(position, true)
                            }
                        } else {
                            items2.add(Integer.valueOf(position))
                            manager.setItemSelected(position, true)
                        }
                        val actionMode: ActionMode? = manager.actionMode
                        // The action mode is refreshed after each toggle, so it reflects the new
                        // selection.
                        actionMode?.invalidate()
                    }
                }
            }
        }
    }

    override fun c(model: AssetManager, id: String): com.bumptech.glide.load.data.d_2 {
        return com.bumptech.glide.load.data.i(model, id, 1)
    }

    override fun d(view: View): Int {
        val params: a1_2 =
            view.getLayoutParams() as a1_2
        // Subtracts the view's left margin from the value a_2.M returns for it, so the margin
        // counts as part of the view's extent.
        return androidx.recyclerview.widget.a_2.M(view) - params.leftMargin
    }

    override fun q(index: Int): View? {
        return (delegate as androidx.recyclerview.widget.a_2).F(index)
    }

    override fun s(view: View): Int {
        val params: a1_2 =
            view.getLayoutParams() as a1_2
        // Adds the right margin to the value a_2.P returns, mirroring d.
        return androidx.recyclerview.widget.a_2.P(view) + params.rightMargin
    }

    override fun a(): Int {
        return p()
    }

    override fun l(): Int {
        return (delegate as androidx.recyclerview.widget.a_2).paddingLeft
    }

    override fun p(): Int {
        val layoutManager = delegate as androidx.recyclerview.widget.a_2
        // The layout manager's x less its right padding. a() returns the same value.
        return layoutManager.x - layoutManager.paddingRight
    }

    override fun m(): Int {
        return (delegate as androidx.recyclerview.widget.a_2).paddingLeft
    }

    companion object {
        private fun buildList(items: LongArray?): MutableLongList {
            val tVar: MutableLongList
            if (items != null) {
                val data: LongArray = items.copyOf()
                tVar = MutableLongList(data.size)
                // The current used length, always 0 for the list just created.
                val index: Int = tVar.b
                if (index < 0) {
                    throwIllegalArgumentException("")
                }
                if (data.size == 0) {
                    return tVar
                }
                val size: Int = data.size + index
                if (tVar.a.size < size) {
                    // Grows to the larger of the needed length and one and a half times the old
                    // capacity. Here the capacity equals data.size, so no growth happens. For five
                    // ids: capacity 5, index 0, needed 5, the ids are copied to slots 0 to 4, and
                    // the size becomes 5.
                    val copy: LongArray = tVar.a.copyOf(Math.max(size, tVar.a.size * 3 / 2))
                    tVar.a = copy
                }
                val root: LongArray = tVar.a
                if (index != tVar.b) {
                    root.copyInto(root, index + data.size, index, tVar.b)
                }
                data.copyInto(root, index, 0, data.size)
                val b: Int = tVar.b + data.size
                // The used length is raised only after the copy, so the new slots are counted only
                // once they are filled.
                tVar.b = b
            } else {
                tVar = MutableLongList(16)
            }
            return tVar
        }
    }
}

// buildList works on the list's backing array (a) and its used length (b) directly, as
// MutableLongList.addAll does.
private var MutableLongList.a: LongArray
    get() = content
    set(value) {
        content = value
    }

private var MutableLongList.b: Int
    get() = _size
    set(value) {
        _size = value
    }
