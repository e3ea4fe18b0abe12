package app.galsalio

import android.media.MediaScannerConnection
import android.net.Uri
import android.content.Context
import app.cache.CallHistoryUtils
import galsalio.KisaGalsaLioHistoryPresenter
import call.history.CallLogItem

class ScanCompletedBroadcaster(
    val presenter: KisaGalsaLioHistoryPresenter,
    val item: CallLogItem,
    val ownNumber: String,
    val fileName: String,
    val needConfirm: Int,
    val needPreview: Boolean,
    val cmcVerify: Boolean
) : MediaScannerConnection.OnScanCompletedListener {
    /**
     * Runs once the media scanner has indexed the file. imgUri is the scanned file's content URI
     * and goes into the report intent; the platform passes null for it when the scan fails.
     */
    override fun onScanCompleted(path: String?, imgUri: Uri?) {
        val callNumber = item.callNumber
        val countryIso = presenter.countryIso as String
        val phoneNumber = item.phoneNumber.toString()
        val identityId = item.identityId

        // The report intent whose result goes back to GalsaLioResultReceiver with the number, so a
        // delete-call-history flag (needPreview) is carried out there once the report is sent.
        val intent =
            CallHistoryUtils.createKisaReportIntent(callNumber, countryIso, presenter.e164Number as String?, phoneNumber, ownNumber, identityId, fileName, imgUri, needConfirm, needPreview, cmcVerify)
        // The screen finishes right after the scan starts, so the report goes out through the
        // activity the presenter holds rather than its fragment, which may be detached by then.
        (presenter.context as Context).sendBroadcast(intent)
    }
}

/** The reported call's call log id. */
private val CallLogItem.callNumber: Long get() = id

/** When the reported call was received, as the report's timestamp text. */
private val CallLogItem.phoneNumber: Long get() = date

/** The reported call's type (a video call is reported as one). */
private val CallLogItem.identityId: Int get() = callType

/** The number the report screen was opened for (EXTRA_PHONE_NUMBER): the number reported. */
private val KisaGalsaLioHistoryPresenter.countryIso: Any? get() = phoneNumber
