/*
 * Acts as one callback for CallLogItemActionsImpl, and its kind decides how the result is handled.
 * Kinds 0, 1 and 3 pass a Throwable to onLoadError. Kind 2 reports a changed default only when the
 * Boolean is true, and kind 4 removes the selected row after a block change. Every other kind
 * refreshes the selected row's count. It always returns Unit, which fits the (Any?) -> Any? shape
 * that CallbackAdapter forwards to.
 */
package app.calllog7

import app.Logger2
import com.samsung.android.dialer.R

class CallLogActionCallback(@JvmField val owner: CallLogItemActionsImpl, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val error = arg as Throwable
                owner.onLoadError(error)
            }
            1 -> {
                val error = arg as Throwable
                owner.onLoadError(error)
            }
            2 -> {
                val changed = arg as Boolean
                if (changed) {
                    val view = owner.injectData.view
                    view.onItemPositionChanged(R.string.call_log_set_as_default_changed)
                }
            }
            3 -> {
                val error = arg as Throwable
                owner.onLoadError(error)
            }
            4 -> {
                arg as Boolean
                Logger2.debug("CallLogExpandImpl", "block number changed")
                val view = owner.injectData.view
                view.onItemRemoved(view.getSelectedPosition())
            }
            else -> {
                val changed = arg as Boolean
                val injectData = owner.injectData
                val pos = injectData.view.getSelectedPosition()
                // Kind 5, which the SIM settings stream in CallLogItemActionsImpl uses, lands in
                // this branch, and a selected position of -1 skips the count update.
                if (pos != -1) {
                    injectData.view.onItemCountChanged(pos)
                }
            }
        }
        return Unit
    }
}
