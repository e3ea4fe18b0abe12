package app.callhistory

import anchor.AnchorUtils
import android.graphics.Rect
import android.view.View
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import device.DeviceUtils
import toolbar.ActionListProvider
import toolbar.ToolbarAction
import java.util.ArrayList
import toolbar.copy
import toolbar.slot

// Kind 0 of ActionListProvider2 (the older call-history screen, CallHistoryActionMode) is constructed only by the older app.callhistory.CallHistoryFragment, which leaves the start's reach (ruling 4); its branches stand here, out of the build.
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

