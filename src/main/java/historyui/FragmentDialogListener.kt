package historyui

import android.content.DialogInterface
import calllog.ui.CallHistoryFragment

/**
 * Dialog buttons of the call history screen. Kind 1 is the positive button of the "unblock
 * failed" dialog: it opens the block number settings, where the rule that still blocks the number
 * can be removed.
 */
class FragmentDialogListener(
    @JvmField val fragment: CallHistoryFragment,
    @JvmField val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            1 -> fragment.openBlockNumberSettings()
        }
    }
}
