package app.galsalio

import android.media.MediaScannerConnection
import android.net.Uri
import app.place.review.RallaTorUtils
import app.calls.ui3.GalsaLioFragment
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

        val intent =
            RallaTorUtils.getKisaReportIntent(callNumber, countryIso, phoneNumber, ownNumber, identityId, fileName, imgUri, needConfirm, needPreview, cmcVerify)
        (presenter.reportHistory as GalsaLioFragment).requireContext().sendBroadcast(intent)
    }
}
