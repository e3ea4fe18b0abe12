/*
 * A dismiss handler that finishes the host fragment's activity only when finishOnDismiss is true
 * and the shared flag is still false.
 */
package app.callhistory.history

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class DismissListener(
    val finishOnDismiss: Boolean,
    val flagRef: Ref.BooleanRef,
    val host: GalsaLioFragment
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        // A button handler that set the flag before dismissing, such as ConfirmDialogListener,
        // keeps the activity open.
        if (finishOnDismiss && !flagRef.element) {
            host.requireActivity().finish()
        }
    }
}
