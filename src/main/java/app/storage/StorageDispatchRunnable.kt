package app.storage

import android.view.accessibility.AccessibilityNodeInfo
import app.Logger2
import app.dialer.ui.ListenerDispatcher
import app.ims.IdChangeListener
import app.phone.AppServices
import contacts.storage.StorageViewModel

/**
 * The storage popup's posted callbacks: kind picks the branch, and target is cast to
 * the class that branch expects, so a mismatched pair throws ClassCastException when run.
 * 16 gives the accessibility focus back to the header a click has just expanded (a StoragePopupAdapter);
 * 18 registers the view model's IMS UI listener once (a StorageViewModel).
 */
class StorageDispatchRunnable(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            16 -> {
                val adapter = target as StoragePopupAdapter
                // The rebind after notifyItemChanged drops the focus TalkBack had on the header row;
                // a row scrolled out of view has no holder and is left alone.
                val position = adapter.lastExpandedPosition
                if (position != -1) {
                    val holder = adapter.recyclerView.findViewHolderForAdapterPosition(position)
                    holder?.itemView?.performAccessibilityAction(
                        AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                        null
                    )
                }
            }
            18 -> {
                val viewModel = target as StorageViewModel
                // Registration happens at most once until onDestroyView clears the flag. The flag is
                // set only after registerUiUpdateListener returns, so a throw there leaves it unset.
                if (!viewModel.groupListenerRegistered) {
                    val dispatcher = ListenerDispatcher(1, viewModel)
                    viewModel.filterObserver = dispatcher
                    // ListenerDispatcher type 1 is the listener's body: values 101, 104 and 105
                    // refresh the account helper.
                    val listener = IdChangeListener { id -> dispatcher.onValueChanged(id) }
                    viewModel.groupListener = listener
                    AppServices.shared.getImsUiManager().registerUiUpdateListener(listener)
                    viewModel.groupListenerRegistered = true
                }
            }
            else -> Logger2.debug("StorageDispatchRunnable", "unknown kind $kind")
        }
    }
}
