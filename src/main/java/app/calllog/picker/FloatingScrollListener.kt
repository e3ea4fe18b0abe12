package app.calllog.picker

import android.view.View
import com.google.android.material.appbar.SeslAppBarStateListener

/**
 * kind 0 needs target to be a CallLogPickerFragment. Any other kind needs a FloatingTopBehavior
 * target and a view that is a t0_2.
 */
class FloatingScrollListener(val kind: Int, val view: View, val target: Any?) : SeslAppBarStateListener {
    override fun a(type: Int, state: Int) {
        when (kind) {
            0 -> {

                val fragment = target as CallLogPickerFragment

                // Flag 4 makes the selection window float, state 2 docks it again
                if ((state and 4) == 4) {
                    fragment.callLogPickerViewManager.selectionManager.selectionWindow.isFloating = true
                    fragment.callLogPickerViewManager.updateTitle()
                } else if (state == 2) {
                    view.requestApplyInsets()
                    fragment.callLogPickerViewManager.selectionManager.selectionWindow.isFloating = false
                    fragment.callLogPickerViewManager.updateTitle()
                }
            }
            // Other kinds (the floating top layout's behaviour) are constructed by nothing here:
            // FloatingScrollListenerLegacyKinds.kt.
        }
    }
}

/**
 * The selection window's floating state: set through its setFloating (blur, background and elevation
 * while floating, none when docked), read back from that elevation.
 */
private var com.samsung.android.dialer.calllog.view.picker.CallLogSelectionWindow.isFloating: Boolean
    get() = elevation > 0f
    set(value) = setFloating(value)
