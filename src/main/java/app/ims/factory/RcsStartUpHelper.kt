package app.ims.factory

import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcel
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.cache.KeyDigestUpdater
import app.Logger2
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.core.StartUpMarker
import app.data.DataRow
import app.data.select.DataRowSelector
import app.gms.RemoteCallHandler
import app.menu.MenuCallback
import app.menu.MenuModel
import app.photo.PhotoPreloadListener
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer
import io.reactivex.rxjava3.functions.Predicate as ValuePredicate
import app.selection.IdMapper
import app.stream.StreamSubscription
import app.tasks.TaskResultSource
import app.videocall.dialog.ImsCallDialogFragment
import app.videocall.dialog.StartUpDialogFragment
import app.ims.ImsStatusChecker as ContactsImsManager
import ims.videocall.ImsDialogLauncher
import people.contactssync.ContactsSyncCallback
import people.contactssync.ContactsSyncClient
import people.contactssync.ContactsSyncService
import people.contactssync.ParcelCodecs
import java.security.MessageDigest

/**
 * Holds no state. Each override returns a fixed answer or delegates.
 */
class RcsStartUpHelper : ImsDialogLauncher, MenuCallback, IdMapper, RemoteCallHandler, DataRowSelector,
    PhotoPreloadListener, KeyDigestUpdater, ValueConsumer<Any?>, ValuePredicate<Any?> {

    /**
     * Sends transaction 224704 to the contacts sync service with a callback built from 1 that
     * completes taskResult. The interface token must match the remote descriptor, or the service
     * rejects the parcel. A RemoteException is not caught here and reaches the caller.
     */
    override fun accept(client: Any?, result: Any?) {
        val gmsClient: com.google.android.gms.common.internal.a_2 = client as ContactsSyncClient
        val taskResult = result as TaskResultSource
        val service = gmsClient.q() as ContactsSyncService
        val callback = ContactsSyncCallback(1, taskResult)
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken("com.google.android.gms.people.contactssync.internal.IContactsSyncThirdPartyService")
        val classLoader = ParcelCodecs.classLoader
        parcel.writeStrongBinder(callback)
        service.send(parcel, 224704)
    }

    /**
     * Long.MAX_VALUE requests unbounded demand, so the subscription is never throttled.
     */
    override fun accept(value: Any?) {
        (value as StreamSubscription).request(Long.MAX_VALUE)
    }

    override fun onCloseMenu(menu: MenuModel?, allMenusAreClosing: Boolean) {}

    override fun onPreloadComplete() {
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
        accountHandle: Int,
        callModelUiManager: CallModelUiManager,
        callee: Callee,
        simSlot: Int
    ) {
        ImsCallDialogFragment.showDialog(
            view,
            fragmentManager,
            dialogType,
            contactsImsManager,
            accountHandle,
            callModelUiManager,
            callee,
            simSlot
        )
    }

    /**
     * Every id maps to -1.
     */
    override fun map(id: Long): Long {
        return -1L
    }

    override fun update(keyBytes: ByteArray?, value: Any?, digest: MessageDigest?) {}

    override fun onPreloadReset() {}

    /**
     * Accepts every value, null included.
     */
    override fun test(value: Any?): Boolean {
        return true
    }

    override fun onOpenSubMenu(menu: MenuModel?): Boolean {
        return false
    }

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
                if (!StartUpDialogFragment.isShowing) {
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
                        StartUpDialogFragment.isShowing = true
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
