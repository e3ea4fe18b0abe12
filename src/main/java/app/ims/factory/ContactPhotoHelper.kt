package app.ims.factory

import android.graphics.fonts.Font
import android.graphics.fonts.FontFamily
import android.graphics.fonts.FontStyle
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.Logger2
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.data.DataRow
import app.data.select.DataRowSelector
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import app.videocall.dialog.StatusWarningDialogFragment as ImsCallDialogFragment
import app.videocall.dialog.StatusWarningDialogFragment2 as StatusWarningDialogFragment
import app.ims.ImsStatusChecker as ContactsImsManager
import app.ims.ImsStatusChecker as ImsCheckCurrentState
import ims.videocall.ImsDialogLauncher
import ims.videocall.ImsVideoCallCommon

// The default-image, sync-status, GMS callback, id-mapper, object-factory, no-argument, config (PeopleClient) and URL-connection
// members are called by nothing in this tree: ContactPhotoHelperUncalledMembers.kt (out of the build).
/**
 * index changes only accept(value) and toString. With 15, accept drops its input.
 */
class ContactPhotoHelper(@JvmField val index: Int) : ImsDialogLauncher,
    Consumer<Any>, Function<Any, Any>, DataRowSelector {

    override fun accept(value: Any) {
        when (index) {
            15 -> {}
            else -> {
                // RxJava hands its error consumers a non-null Throwable.
                val error = value as Throwable
                RxJavaPlugins.onError(OnErrorNotImplementedException(error))
            }
        }
    }

    private fun ignore(value: Any?) {}

    override fun apply(value: Any): Any {
        return value
    }

    override fun select(row: DataRow): Any? {
        return row.secondValue
    }

    override fun showDialog(
        view: View?,
        fragmentManager: FragmentManager?,
        dialogType: Int,
        contactsImsManager: ContactsImsManager?,
        simSlot: Int,
        callModelUiManager: CallModelUiManager,
        callee: Callee,
        accountHandle: Int
    ) {
        // Passed in place, not swapped: the video call styles' popups of this shape (ImsVideoCallStyle's
        // showCallModel calls) pass the SIM slot fifth and the place-call option last, which the dialog
        // reads as sim_slot and account_handle (the parameter names now say so).
        ImsCallDialogFragment.show(
            view,
            fragmentManager,
            dialogType,
            contactsImsManager,
            simSlot,
            callModelUiManager,
            callee,
            accountHandle
        )
    }

    override fun toString(): String {
        return when (index) {
            15 -> "EmptyConsumer"
            16 -> "IdentityFunction"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Picks the font of the family whose weight and slant are closest to the requested
         * style bits (1 = bold, 2 = italic).
         */
        @JvmStatic
        fun findClosestFont(family: FontFamily, style: Int): Font {
            // Bold maps to weight 700, otherwise 400; italic maps to slant 1. getFont(0) assumes
            // the family is not empty. Ties keep the earlier font because the comparison is
            // strict.
            val target = FontStyle(if ((style and 1) != 0) 700 else 400, if ((style and 2) != 0) 1 else 0)
            var font = family.getFont(0)
            var bestDistance = styleDistance(target, font.style)
            for (fontIndex in 1 until family.size) {
                val candidate = family.getFont(fontIndex)
                val distance = styleDistance(target, candidate.style)
                if (distance < bestDistance) {
                    font = candidate
                    bestDistance = distance
                }
            }
            return font
        }

        @JvmStatic
        fun styleDistance(style: FontStyle, other: FontStyle): Int {
            // The weight gap is divided by 100, rounding down, and a slant mismatch adds 2. For a
            // bold upright target, a 600 upright font scores 1 and a 700 italic font scores 2, so
            // the 600 font wins.
            return Math.abs(style.weight - other.weight) / 100 + (if (style.slant == other.slant) 0 else 2)
        }

        @JvmStatic
        fun showStatusWarningDialog(
            view: View?,
            fragmentManager: FragmentManager?,
            callee: Callee,
            name: String?,
            status: Int,
            isInstanceOfActivity: Boolean,
            accountHandle: Int,
            contactsImsManager: ContactsImsManager,
            imsCheckCurrentState: ImsCheckCurrentState,
            videoCallCommon: ImsVideoCallCommon?,
            simSlot: Int
        ) {
            val bundle = Bundle()
            bundle.putString("number", callee.number)
            bundle.putString("name", name)
            bundle.putInt("status", status)
            bundle.putBoolean("network_changed", false)
            bundle.putBoolean("INSTANCE_OF_ACTIVITY", isInstanceOfActivity)
            bundle.putInt("account_handle", accountHandle)
            bundle.putInt("sim_slot", simSlot)
            val dialog = StatusWarningDialogFragment()
            // setRetainInstance runs outside the try, so its exceptions are not swallowed.
            dialog.setRetainInstance(true)
            try {
                dialog.arguments = bundle
                dialog.imsSettingChecker = contactsImsManager
                dialog.serviceHelper = imsCheckCurrentState
                dialog.imsVideoCall = videoCallCommon
                dialog.anchorView = view
                dialog.callee = callee
                // A null fragmentManager throws here and is caught below. No dialog is shown and
                // no error reaches the caller.
                val existing = fragmentManager!!.findFragmentByTag("RCS-StatusWarningDialogFragment")
                if (existing != null) {
                    (existing as DialogFragment).dismiss()
                }
                dialog.show(fragmentManager, "RCS-StatusWarningDialogFragment")
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }
}

// The status warning dialog's number is the callee's phone number (the number the video call button dials).
private val Callee.number: String
    get() = phoneNumber
