package app.ims.factory

import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcel
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.Logger2
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.rallator.PreferenceWrapper as StartUpMarker
import app.data.DataRow
import app.data.select.DataRowSelector
import app.contacts.photo.CacheListener as PhotoPreloadListener
import app.videocall.dialog.StatusWarningDialogFragment as ImsCallDialogFragment
import app.videocall.dialog.StartUpDialogFragment
import app.ims.ImsStatusChecker as ContactsImsManager
import ims.videocall.ImsDialogLauncher

/**
 * Holds no state. Each override returns a fixed answer or delegates.
 */
class RcsStartUpHelper : ImsDialogLauncher, DataRowSelector,
    PhotoPreloadListener {

    // The photo preloader (app.lock.DelegatingHandler) sets this as PhotoLoaderThread's listener once the
    // waiting list is done: its start hook reports the preload as done and its stop hook does nothing.
    override fun onStart() = onPreloadComplete()

    override fun onStop() = onPreloadReset()

    fun onPreloadComplete() {
        Logger2.verbose("LoaderThread", "Loading preload photos is already done")
    }

    override fun select(row: DataRow): Any? {
        return row.firstValue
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

    fun onPreloadReset() {}

    companion object {
        /**
         * These are mutable statics shared process-wide with no locking.
         */
        @JvmField
        var sharedBitmap: Bitmap? = null

        @JvmField
        var sharedValue: Int = 0

        @JvmField
        var sharedPaint: Paint? = null

        /**
         * Shows the start-up dialog unless it is already showing or the start-up sub dialog is visible.
         */
        @JvmStatic
        fun showStartUpDialog(fragmentManager: FragmentManager) {
            val bundle = Bundle()
            val dialog = StartUpDialogFragment()
            try {
                // isShowing is set before Q0 runs, so a repeat call does nothing while a dialog is
                // up. If the sub dialog is visible, the flag stays false and the next call tries
                // again.
                if (!StartUpDialogFragment.isStartUpShown) {
                    dialog.G0(bundle)
                    StartUpMarker(null)
                    val existing = fragmentManager.findFragmentByTag("StartUpDialogFragment")
                    val subDialog = fragmentManager.findFragmentByTag("RCS-StartUpSubDialogFragment")
                    if (subDialog != null && subDialog.isVisible) {
                        Logger2.debug("StartUpDialogFragment", "StartUpSubDialogFragment isVisible")
                    } else {
                        // An older fragment under the same tag goes to M0 before the new one is
                        // added under that tag.
                        if (existing != null) {
                            (existing as DialogFragment).dismiss()
                        }
                        StartUpDialogFragment.isStartUpShown = true
                        dialog.show(fragmentManager, "StartUpDialogFragment")
                    }
                }
            } catch (e: IllegalStateException) {
                // Only these two exception types are swallowed; anything else propagates.
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }
}

/** The fragment's arguments, under the name this file sets them with. */
private fun DialogFragment.G0(args: Bundle) {
    arguments = args
}
