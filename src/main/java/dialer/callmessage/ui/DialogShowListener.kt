package dialer.callmessage.ui

import android.content.DialogInterface
import app.calllog.dialog.DeleteCallLogDialogFragment
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R

// Type 1 (the older tag screen app.tags.TagManageFragment, which nothing constructs) stands in DialogShowListenerLegacyKinds.kt.
class DialogShowListener(val dialog: AlertDialog, val owner: Any, val type: Int) : DialogInterface.OnShowListener {
    // (dialog, kind) with no owner: app.dialer.dialog.DeleteCallLogDialog builds it.
    constructor(dialog: AlertDialog, type: Int) : this(dialog, NoOwner, type)

    private object NoOwner

    override fun onShow(dialog: DialogInterface?) {
        if (owner === NoOwner) {
            // Without an owner the owner-bound button listeners cannot be set: the builder's own
            // listeners stay. What is left for the dialog alone is the delete dialogs' positive-button
            // colour, taken from the dialog's own context (a guess).
            this.dialog.getButton(-1)?.setTextColor(this.dialog.context.getColor(R.color.color_463695))
            return
        }
        // Buttons exist only once the dialog is shown, so they are set up here.
        if (type == 0) {
            // Type 0 with an owner (this package's older call-message view manager, built by nothing: the running
            // dialog is callmessage.CallMessageViewManager with app.dialer.belvero.DialogShowListener) stands in
            // DialogShowListenerLegacyKinds.kt.
        } else {
            val o = owner as DeleteCallLogDialogFragment
            this.dialog.getButton(-1).setTextColor(o.context!!.getColor(R.color.color_463695))
        }
    }
}
