/*
 * Fades the action mode's selected-count text in step with the app bar's collapse. Every mode
 * takes the single else branch, which reads owner as a CallLogSelectionController and does nothing
 * without a select-all view or count view.
 */
package app.dialer.main

import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialtacts.common.widget.FontTextView
import app.calllog6.CallLogSelectionController
import selectall.ui.BaseActionModeController

// AppBarOffsetListener's other kinds: constructed only by app/session/SwitchLambdaUnpostedKinds.kt, which nothing here runs.
internal class AppBarOffsetListenerLegacyKinds(private val mode: Int, private val owner: Any) {
    fun onOffsetChanged(layout: AppBarLayout?, offset: Int) {
        when (mode) {
            else -> {
                val controller: BaseActionModeController = owner as CallLogSelectionController
                val view = controller.selectAllView
                if (view != null) {
                    val totalRange = layout!!.totalScrollRange
                    val tv = view.selectedCountView as FontTextView?
                    if (tv != null) {
                        // Alpha is the offset's magnitude over totalScrollRange. For example, with
                        // a range of 200, an offset of -50 gives 0.25, and full collapse gives 1.
                        tv.alpha = Math.abs(offset).toFloat() / totalRange
                    }
                }
            }
        }
    }
}
