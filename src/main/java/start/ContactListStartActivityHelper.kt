package start

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.Logger2
import fragment.BaseFragment
import qr.QrResultTask
import qrscan.QrScanRequest

/**
 * Starts the screens the contact list opens (log tag "ContactListFragment.ContactListStartActivityHelper"):
 * the editor, a contact, and the screen that handles a scanned QR code (a contact card). A QR
 * result that arrives before the detail container exists waits in pendingTask.
 */
class ContactListStartActivityHelper(
    @JvmField val fragment: BaseFragment,
    @JvmField val callerActivityType: Int
) {
    @JvmField var pendingTask: QrResultTask? = null
    @JvmField var qrScanRequest: QrScanRequest? = null

    /** Options that open the started screen from the anchor (scaled up from its bounds). */
    fun makeOptions(anchor: View?): Bundle? {
        if (anchor == null || anchor.width == 0 || anchor.height == 0) {
            return null
        }
        return ActivityOptions.makeScaleUpAnimation(anchor, 0, 0, anchor.width, anchor.height).toBundle()
    }

    /** Opens the scanned contact card (the scan's data URI) in the contacts app. */
    fun handleQrResult(result: Intent) {
        qrScanRequest = null
        val data = result.data
        if (data == null) {
            Logger2.warn(TAG, "handleQrResult : no data")
            return
        }
        if (ContentResolver.SCHEME_CONTENT == data.scheme) {
            val context = fragment.requireContext()
            val provider = data.authority?.let { context.packageManager.resolveContentProvider(it, 0) }
            if (provider != null && provider.packageName == context.packageName) {
                Logger2.warn(TAG, "handleQrResult : own provider uri")
                return
            }
        }
        val intent = Intent(Intent.ACTION_VIEW, data)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.error(TAG, "handleQrResult : $e")
        }
    }

    companion object {
        const val TAG = "ContactListFragment.ContactListStartActivityHelper"
    }
}
