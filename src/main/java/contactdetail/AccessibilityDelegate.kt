package contactdetail

import android.view.View
import app.ContextProvider
import com.samsung.android.dialer.R

/**
 * mode picks one fixed set of node-info tweaks. Modes 0, 1 and 7 run identical steps, and any mode
 * outside 0 to 7 runs the same steps as mode 4.
 */
class AccessibilityDelegate(val mode: Int) : w3.b_2() {
    override fun d(view: View, info: x3.d_2) {
        when (mode) {
            0 -> {
                // Each branch fills the default node info first, so the changes after it adjust
                // that info instead of being overwritten by it.
                a.onInitializeAccessibilityNodeInfo(view, info.a)
                info.f(x3.b_2.e)
                info.i(false)
            }
            1 -> {
                a.onInitializeAccessibilityNodeInfo(view, info.a)
                info.f(x3.b_2.e)
                info.i(false)
            }
            2 -> {
                a.onInitializeAccessibilityNodeInfo(view, info.a)
                info.j(null)
            }
            3 -> {
                a.onInitializeAccessibilityNodeInfo(view, info.a)
                info.n(false) }
            4 -> {
                val nodeInfo = info.a
                a.onInitializeAccessibilityNodeInfo(view, nodeInfo)
                val extras = nodeInfo.extras
                // The label is read from resources on every call, so it follows the current
                // locale.
                extras.putString("viva", ContextProvider.getContext().getString(R.string.viva_cancel))
            }
            5 -> {
                val nodeInfo = info.a
                a.onInitializeAccessibilityNodeInfo(view, nodeInfo)
                // Mode 5 keeps this view out of what accessibility services treat as visible.
                nodeInfo.isVisibleToUser = false
            }
            6 -> {
                a.onInitializeAccessibilityNodeInfo(view, info.a)
                info.b(x3.b_2.e)
                info.i(true)
            }
            7 -> {
                a.onInitializeAccessibilityNodeInfo(view, info.a)
                info.f(x3.b_2.e)
                info.i(false)
            }
            else -> {
                val nodeInfo = info.a
                a.onInitializeAccessibilityNodeInfo(view, nodeInfo)
                val extras = nodeInfo.extras
                extras.putString("viva", ContextProvider.getContext().getString(R.string.viva_cancel))
            }
        }
    }
}
