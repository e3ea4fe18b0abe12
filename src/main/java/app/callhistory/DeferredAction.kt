package app.callhistory

import actionmode.SelectAllView
import android.content.Context
import android.view.View

/**
 * A deferred piece of work of CallHistorySelectController, picked by kind:
 * - 0: builds the select-all view of the select mode on the controller's select-all container
 *   (the lazy that selectAllController() reads).
 * - 2: the compact history adapter's callback: refreshes the nested list row that shows it.
 */
class DeferredAction(@JvmField val kind: Int, @JvmField val target: Any) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val controller = target as CallHistorySelectController
                return SelectAllView(controller.host as Context, controller.selectAllView as View)
            }
            2 -> {
                // The compact history changed: the nested row that shows it appears, goes or rebinds.
                (target as NestedListAdapter).notifyDataSetChanged()
                return Unit
            }
            else -> throw IllegalStateException("DeferredAction: no work for kind $kind")
        }
    }
}
