package app.callhistory

import anchor.AnchorUtils
import android.graphics.Rect
import android.view.View
import calllist.CallPickerFragment
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import device.DeviceUtils
import toolbar.ActionListProvider
import toolbar.ToolbarAction
import java.util.ArrayList
import toolbar.copy
import toolbar.slot
import toolbar.margin

// Kind 2 of ActionListProvider2 (the call picker, CallPickerFragment = app.callhistory.history.GalsaLioFragment) is constructed, as this class, only by that older
// report-screen copy, which nothing live starts (the start path opens detail.history.GalsaLioActivity, app.calls.ui3's fragment).
// Kind 0 of ActionListProvider2 (the older call-history screen, CallHistoryActionMode) is constructed, as this class, only by the older app.callhistory.CallHistoryFragment, which leaves the start's reach; its branches stand here, out of the build.
internal class ActionListProvider2LegacyKinds(layout: FloatingToolbarLayout, val kind: Int, val owner: Any) : ActionListProvider(layout) {
    override fun actions(): List<ToolbarAction> {
        when (this.kind) {
            0 -> {
                val screen = owner as CallHistoryScreen
                val marginStart = screen.context.resources.getDimensionPixelSize(R.dimen.action_bar_margin_start)
                val list = super.actions()
                val result = ArrayList<ToolbarAction>()
                for (item in list) {
                    var action: ToolbarAction? = item
                    // start_first is anchored to the toolbar view. Its whole margin is replaced,
                    // so top, right and bottom become 0.
                    if (item.slot == "start_first") {
                        action = item.copy(
                            anchors = AnchorUtils.from(screen.toolbarView),
                            margin = Rect(marginStart, 0, 0, 0)
                        )
                    } else if (!DeviceUtils.isLargeScreen()) {
                        action = null
                    }
                    if (action != null) {
                        result.add(action)
                    }
                }
                return result
            }
            2 -> {
                val list = super.actions()
                val fragment = owner as CallPickerFragment
                val result = ArrayList<ToolbarAction>()
                for (item in list) {
                    val marginStart = fragment.requireResources().getDimensionPixelSize(R.dimen.action_bar_margin_start)
                    var action: ToolbarAction? = item
                    // Only start_first is changed; other actions pass through unchanged.
                    if (item.slot == "start_first") {
                        val view = fragment.rootView
                        // start_first is dropped when there is no root view or no custom_layout in
                        // it.
                        if (view != null) {
                            val customLayout = view.findViewById<View>(R.id.custom_layout)
                            if (customLayout != null) {
                                val margin = item.margin
                                action = item.copy(
                                    anchors = AnchorUtils.from(customLayout),
                                    margin = Rect(marginStart, margin.top, margin.right, margin.bottom)
                                )
                            } else {
                                action = null
                            }
                        } else {
                            action = null
                        }
                    }
                    if (action != null) {
                        result.add(action)
                    }
                }
                return result
            }
            else -> return super.actions()
        }
    }

    override fun onBackgroundVisibilityStart(visible: Boolean) {
        when (kind) {
            0 -> {
                val screen = owner as CallHistoryScreen
                val controller = screen.selectController
                // The select controller may be null. The item listener is told in every case.
                if (controller != null) {
                    controller.selectAllController().setBackgroundVisible(visible)
                }
                (screen.listenerRef.listener as ItemListener).setBackgroundVisible(visible)
            }
            2 -> {
                val helper = (owner as CallPickerFragment).selectionHelper
                if (helper != null) {
                    helper.selectAll.setBackgroundVisible(visible)
                }
            }
        }
    }
}

/** The screen's context is its activity. */
private val CallHistoryScreen.context: android.content.Context
    get() = activity

/** The toolbar view start_first is anchored to: the action mode's custom (select-all) layout. */
private val CallHistoryScreen.toolbarView: View
    get() = customLayout

/** The select controller of the running action mode, if any. */
private val CallHistoryScreen.selectController: CallHistorySelectController?
    get() = actionModeController

private fun androidx.fragment.app.Fragment.requireResources(): android.content.res.Resources =
    requireContext().resources

private fun actionmode.SelectAllView.setBackgroundVisible(visible: Boolean) = setFloating(visible)

/** The call picker's root view is the fragment's view. */
private val CallPickerFragment.rootView: View?
    get() = view

/** The call picker's selection helper is its action-mode callback, which holds the select-all bar. */
private val CallPickerFragment.selectionHelper: app.callhistory.history.HistoryActionModeCallback?
    get() = actionModeCallback
