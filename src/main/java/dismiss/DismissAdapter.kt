package dismiss

import android.content.DialogInterface
import permission.MediaPermissionSession
import permission.Requesting

/**
 * Dismiss listeners of the contact detail dialogs; kind says which dialog, target is what it
 * reports to.
 * - 7: the media permission rationale dialog (target: the MediaPermissionSession). Dismissed while
 *   the state is still Requesting, the user left without confirming: the session ends with no
 *   granted level. After a confirm the state has moved on and the dismiss changes nothing.
 */
class DismissAdapter(@JvmField val kind: Int, @JvmField val target: Any?) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            7 -> {
                val session = target as MediaPermissionSession
                if (session.stateProvider.invoke() == Requesting) {
                    session.resultHandler.invoke(null)
                }
            }
            else -> throw IllegalArgumentException("DismissAdapter: kind $kind is not written")
        }
    }
}
