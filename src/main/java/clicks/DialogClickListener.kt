package clicks

import android.app.Dialog
import android.view.View
import permission.MediaPermissionSession
import permission.Requested

/**
 * Button listeners of the contact detail dialogs; kind says which button.
 * - 6: the media permission rationale dialog's positive button: the session's state becomes
 *   Requested (so closing the dialog does not cancel it), the confirm action runs (it asks for the
 *   permissions) and the dialog is closed.
 */
class DialogClickListener(
    @JvmField val target: Any?,
    @JvmField val action: Any?,
    @JvmField val dialog: Dialog?,
    @JvmField val kind: Int
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        when (kind) {
            6 -> {
                val session = target as MediaPermissionSession
                session.stateUpdater.invoke(Requested)
                (action as () -> Any?).invoke()
                dialog?.dismiss()
            }
            else -> throw IllegalArgumentException("DialogClickListener: kind $kind is not written")
        }
    }
}
