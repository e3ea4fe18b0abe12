/*
 * Adjusts the floating toolbar's action list and reacts to its background state for one of three
 * owner screens, chosen by kind. actions takes the base provider's list and, for each action,
 * rewrites the left or right edge of the start_first and end_first slots from the owner's
 * dimension resources. Every other slot keeps its base margin, and no branch changes a top or
 * bottom edge. onBackgroundVisibilityStart hands the new background state to the owner's own bar.
 * Both methods cast owner on every call, so owner has to match kind for the provider's whole life.
 */
package app.callhistory

import anchor.AnchorUtils
import android.graphics.Rect
import android.view.View
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateFragment
import device.DeviceUtils
import picker.PickerFragment
import app.dialer.belvero.BelveRoFragment
import toolbar.ActionListProvider
import toolbar.ToolbarAction
import java.util.ArrayList
import toolbar.copy
import toolbar.margin
import toolbar.slot

/**
 * kind picks the owner type: 1 BelveRoFragment, 3 CallMessageTemplateFragment, any other value
 * PickerFragment. A mismatched owner throws ClassCastException. The call-history screen (kind 0)
 * and the call picker (kind 2) build ActionListProvider2LegacyKinds instead.
 */
class ActionListProvider2 : ActionListProvider {
    /**
     * Fixed at construction. 1 and 3 select their owners, and every other value means a picker.
     */
    val kind: Int
    /**
     * Kept untyped and cast in each method. Nothing checks it against kind when the provider is
     * constructed.
     */
    val owner: Any

    constructor(owner: Any, layout: FloatingToolbarLayout, kind: Int) : super(layout) {
        this.kind = kind
        this.owner = owner
    }

    constructor(layout: FloatingToolbarLayout, fragment: BelveRoFragment) : super(layout) {
        this.kind = 1
        this.owner = fragment
    }

    /**
     * Each branch builds a new list from super.actions() and reads the dimensions again for every
     * item. The owner fragment therefore has to be attached, or requireContext throws.
     */
    override fun actions(): List<ToolbarAction> {
        when (this.kind) {
            1 -> {
                val list = super.actions()
                val fragment = owner as BelveRoFragment
                return list.map { item ->
                    val marginStart = fragment.requireResources().getDimensionPixelSize(R.dimen.action_bar_margin_start)
                    val padding = fragment.requireResources().getDimensionPixelSize(R.dimen.list_default_padding)
                    val slot = item.slot
                    var margin = item.margin
                    // Only the left edge of the first start slot changes. If the action-bar margin
                    // were 16 px, a margin of (0, 8, 4, 8) would become (16, 8, 4, 8). Without
                    // that margin the list padding is used.
                    if (slot == "start_first") {
                        if (fragment.usesActionBarMargin()) {
                            margin = Rect(marginStart, margin.top, margin.right, margin.bottom)
                        } else {
                            margin = Rect(padding, margin.top, margin.right, margin.bottom)
                        }
                    } else if (slot == "end_first") {
                        // The first end slot gets the list padding as its right edge, and its
                        // other edges stay.
                        margin = Rect(margin.left, margin.top, padding, margin.bottom)
                    }
                    item.copy(margin = margin)
                }
            }
            // Same as kind 1, except that the start slot always takes the list padding.
            3 -> {
                val list = super.actions()
                val fragment = owner as CallMessageTemplateFragment
                return list.map { item ->
                    val padding = fragment.requireResources().getDimensionPixelSize(R.dimen.list_default_padding)
                    val slot = item.slot
                    var margin = item.margin
                    if (slot == "start_first") {
                        margin = Rect(padding, margin.top, margin.right, margin.bottom)
                    } else if (slot == "end_first") {
                        margin = Rect(margin.left, margin.top, padding, margin.bottom)
                    }
                    item.copy(margin = margin)
                }
            }
            else -> {
                // Pickers only move the start slot's left edge to the action-bar margin. End slots
                // keep their base margin.
                val list = super.actions()
                val fragment = owner as PickerFragment
                return list.map { item ->
                    val marginStart = fragment.requireResources().getDimensionPixelSize(R.dimen.action_bar_margin_start)
                    val slot = item.slot
                    var margin = item.margin
                    if (slot == "start_first") {
                        margin = Rect(marginStart, margin.top, margin.right, margin.bottom)
                    }
                    item.copy(margin = margin)
                }
            }
        }
    }

    override fun onBackgroundVisibilityStart(visible: Boolean) {
        when (kind) {
            1 -> {
                val fragment = owner as BelveRoFragment
                // The search panel may be absent. The fragment still records the state, and the
                // value is logged either way.
                val panel = fragment.searchPanel
                if (panel != null) {
                    panel.setBackgroundVisible(visible)
                }
                fragment.backgroundVisible = visible
                DeviceUtils.logValue("onBackgroundVisibilityStart ", "BelveRoFragment", visible)
            }
            3 -> {
                val fragment = owner as CallMessageTemplateFragment
                val manager = fragment.toolbarManager
                // Writes the manager's flag only when the value changes.
                if (visible != manager.backgroundVisible) {
                    manager.backgroundVisible = visible
                }
                // With a list adapter set, the title is rebuilt after the flag is updated. It goes
                // to both the toolbar manager and the collapsing toolbar, so they show the same
                // text.
                if (fragment.listAdapter != null) {
                    val title = manager.buildTitle()
                    fragment.toolbarManager.setTitle(title)
                    fragment.collapseToolbar.title = title
                }
            }
            else -> {
                // If the picker has no action-mode callback, nothing happens.
                val helper = (owner as PickerFragment).selectionHelper
                if (helper != null) {
                    helper.selectAll.setBackgroundVisible(visible)
                }
            }
        }
    }
}

// Names this provider reads its owners by, on the owners' existing members.
private fun androidx.fragment.app.Fragment.requireResources(): android.content.res.Resources =
    requireContext().resources

/**
 * The select-all bar follows the floating toolbar's background: it takes (true) or drops (false)
 * its own floating background, as SearchPanel.setBackgroundVisible does for kind 1.
 */
private fun actionmode.SelectAllView.setBackgroundVisible(visible: Boolean) = setFloating(visible)

/** The tag picker's selection helper is its action-mode callback, which holds the select-all bar. */
private val PickerFragment.selectionHelper: app.drasanor.TagSelectionCallback?
    get() = actionModeCallback
