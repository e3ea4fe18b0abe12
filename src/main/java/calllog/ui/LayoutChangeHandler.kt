/*
 * Reacts to layout changes according to kind. Kind 0 sets the call log header padding, kind 1
 * resizes the search view and any other kind re-anchors a dialog. Because the target is cast for
 * each kind, pairing a kind with the wrong target throws ClassCastException.
 */
package calllog.ui

import android.view.View
import app.addtocontacts.dialog.BaseDialogFragment
import com.samsung.android.dialer.search.activity.BelveRoActivity
import app.contactlist2.ContactListMenuPresenter
import app.calllog10.CallLogAdapter

class LayoutChangeHandler(
    val kind: Int,
    val target: Any,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (kind) {
            0 -> {
                val presenter = target as ContactListMenuPresenter
                val callLogAdapter = presenter.callLogAdapter as CallLogAdapter
                // The padding equals the changed view's new height, or 0 when the view is null.
                callLogAdapter.setHeaderPadding(view?.height ?: 0)
            }
            1 -> {
                val activity = target as BelveRoActivity
                activity.updateSearchViewWidth()
            }
            else -> {
                val baseDialogFragment = target as BaseDialogFragment
                val dialog = baseDialogFragment.dialog
                // The dialog is re-anchored only while its anchor view is attached to a window.
                if (baseDialogFragment.anchorView.isAttachedToWindow) {
                    baseDialogFragment.anchorDialog(dialog)
                }
            }
        }
    }
}
