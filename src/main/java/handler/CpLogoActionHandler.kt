package handler

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.Logger2
import app.callhistory.CallHistoryFragment
import app.calllog.viewitem.CpLogoViewItem

/**
 * The clicks of the call history's content provider panel (cplogo.CpLogoPanelController): the
 * logo and the phishing report button both open the provider's page (providerUri of the bound
 * item), where its caller information and phishing reports are kept.
 */
class CpLogoActionHandler(private val fragment: CallHistoryFragment) : View.OnClickListener {
    var item: CpLogoViewItem? = null

    override fun onClick(v: View) {
        val uri = item?.providerUri ?: Uri.EMPTY
        if (uri == Uri.EMPTY || uri.toString().isEmpty()) {
            Logger2.info(TAG, "no provider uri")
            return
        }
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Logger2.info(TAG, "No activity found : $e")
        }
    }

    companion object {
        private const val TAG = "CpLogoActionHandler"
    }
}
