package app.dialog3
import com.samsung.android.dialer.R

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Process
import androidx.fragment.app.DialogFragment
import app.fenvotia.ActionConsumer
import app.dialog.DialogBuilder
import app.tracking.TaggedHandler
import com.samsung.android.app.SemRoleManager

/**
 * Asks whether to make this app the default dialer; the positive button requests the dialer role.
 */
class DefaultDialerDialogFragment : DialogFragment(), CallbackHolder {
    private var callback: TaggedHandler? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = getContext()!!
        // The app's alert theme (a MaterialComponents one, as the activity's): under AppCompat's alert theme the
        // activity's material buttons took white text on the white dialog.
        val builder = DialogBuilder(context, R.style.AlertDialogTheme)
        builder.setTitleRes(R.string.title_view_notification_section)
        builder.setMessageResId(R.string.dialog_default_app_message_too)
        builder.setPositiveButtonRes(R.string.dialog_make_default_button, RoleDialogClickListener(this, 0))
        builder.setNegativeButtonRes(R.string.string_cancel, RoleDialogClickListener(this, 1))
        return builder.build()
    }

    // Closes the dialog and tells the callback about it
    override fun onPause() {
        super.onPause()
        dismiss()
        callback?.clearFlag()
    }

    companion object {
        /**
         * The dialog is dismissed before the role request, so it closes whatever the request's
         * outcome.
         */
        fun setDefaultDialer(owner: DefaultDialerDialogFragment, dialog: DialogInterface?) {
            dialog?.dismiss()
            val semRoleManager = SemRoleManager(owner.context)
            val processUserHandle = Process.myUserHandle()
            // If getContext() is null here, the executor passed on is null too.
            val executor = owner.context?.mainExecutor
            // The request runs as the current process user, and its result is handed to
            // ActionConsumer(4).
            semRoleManager.addRoleHolderAsUser("android.app.role.DIALER", "com.samsung.android.dialer", 0, processUserHandle, executor, ActionConsumer(4))
        }
    }

    override fun setCallback(callback: TaggedHandler?) { this.callback = callback }
}
