package app.launcher
import com.samsung.android.dialer.R

import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import app.Logger2
import androidx.appcompat.app.AlertDialog
import app.calls.ui3.ActionTuple
import app.dialog2.DialogClickListener
import dialer.callmessage.ui.BundleParcelReader
import androidx.fragment.app.DialogFragment
import managers.ManagerFactories

/**
 * kind 0 expects arg to be a package name String; any other kind shows the satellite warning and
 * ignores arg.
 */
class GuideDialogFragment() : DialogFragment() {
    /** The arg the dialog was made with, or the one built again from the arguments once re-created. */
    private var heldArg: Any? = null

    /**
     * kind and the package name (kind 0) or the number (kind 1) go into the arguments, so the dialog
     * that the fragment manager re-creates after a rotation or a restored process keeps them.
     */
    constructor(kind: Int, arg: Any) : this() {
        heldArg = arg
        arguments = Bundle().apply {
            putInt("kind", kind)
            putString("arg", (if (arg is ActionTuple) arg.address else arg) as String?)
        }
    }

    val kind: Int
        get() = requireArguments().getInt("kind")

    /** Re-created, kind 1 sends the message to the kept number from this dialog's activity. */
    val arg: Any
        get() = heldArg ?: requireArguments().getString("arg").let {
            if (kind == 0) it!! else ActionTuple(ManagerFactories.createCallModelUiManager(), it, requireActivity(), 13)
        }.also { heldArg = it }

    /** Kind 1 (satellite warning): the message to send once settings are opened (an ActionTuple). */
    val serviceHelper: Any
        get() = arg

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        return when (kind) {
            0 -> {
                val context = requireContext()
                val packageManager = context.packageManager
                val applicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageManager.getApplicationInfo(
                        arg as String,
                        BundleParcelReader.applicationInfoFlags()
                    )
                } else {
                    // MATCH_DISABLED_COMPONENTS lets a disabled app still be found; a package that
                    // is not installed makes getApplicationInfo throw NameNotFoundException.
                    packageManager.getApplicationInfo(arg as String, PackageManager.MATCH_DISABLED_COMPONENTS)
                }
                // The app's label, not its package name, is put into the message.
                val str = context.getString(R.string.app_activation_enable_msg,
                    packageManager.getApplicationLabel(applicationInfo)
                )
                val dialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
                dialogBuilder.setMessage(str)
                dialogBuilder.setPositiveButton(
                    R.string.done,
                    DialogButtonListener(this, 0)
                )
                dialogBuilder.setNegativeButton(R.string.cancel, DialogButtonListener(this, 1))
                dialogBuilder.create()
            }
            else -> {
                Logger2.info("SatelliteWarningDialog", "onCreateDialog")
                val dialogClickListener = DialogClickListener(11, this)
                // getContext() must return non-null here, otherwise the !! throws.
                val context = getContext()!!
                val dialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
                dialogBuilder.setMessage(R.string.satellite_warning_popup_description)
                dialogBuilder.setPositiveButton(R.string.open_settings, dialogClickListener)
                dialogBuilder.setNegativeButton(R.string.cancel, null)
                dialogBuilder.create()
            }
        }
    }
}
