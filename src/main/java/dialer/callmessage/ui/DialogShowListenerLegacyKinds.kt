package dialer.callmessage.ui

import android.content.DialogInterface
import app.tags.TagManageFragment
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R

// DialogShowListener type 1: constructed only by app.tags.TagManageFragment, the older tag screen that nothing constructs
// (the running one is app.drasanor.DrasaNorFragment); this file stays out of the build.
internal class DialogShowListenerLegacyKinds(val dialog: AlertDialog, val owner: Any, val type: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        if (type == 0) {
            // Type 0 with an owner: the older call-message view manager of this package (built by nothing here).
            val o = owner as CallMessageViewManager
            // -2 is BUTTON_NEGATIVE. A listener set directly on a button replaces the dialog's
            // automatic dismiss, so MessageClickListener decides whether the dialog closes.
            this.dialog.getButton(-2).setOnClickListener(MessageClickListener(o, 0))
            // BUTTON_POSITIVE
            this.dialog.getButton(-1).setOnClickListener(MessageClickListener(o, 1))
        } else if (type == 1) {
            val o = owner as TagManageFragment
            this.dialog.getButton(-1).setTextColor(o.requireContext().getColor(R.color.color_463695))
        }
    }
}
