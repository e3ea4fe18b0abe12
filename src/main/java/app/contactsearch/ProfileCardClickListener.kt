/*
 * Handles the two buttons of the profile card photo dialog. Each button logs a detail event with
 * the tracking id, "1" for NEGATIVE_TYPE and "2" otherwise, and then either invokes onSelected or
 * passes the checked index and its face bitmap to onFaceChosen.
 */
package app.contactsearch

import app.SaLogger
import android.content.DialogInterface

class ProfileCardClickListener(private val dialog: ProfileCardPhotoDialog, private val listenerType: Int) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface?, id: Int) {
        when (listenerType) {
            NEGATIVE_TYPE -> {
                // No log is sent when trackingId is null, but the callback still runs.
                dialog.trackingId?.let { SaLogger.sendDetailLog("401", it, "1") }
                dialog.onSelected?.invoke()
            }
            else -> {
                dialog.trackingId?.let { SaLogger.sendDetailLog("401", it, "2") }
                val selected = dialog.radioButtons.indexOfFirst { it.isChecked }
                // One index serves both lists because the dialog zipped radioButtons with
                // faceBitmaps, so button i shows bitmap i.
                dialog.onFaceChosen?.invoke(selected, dialog.faceBitmaps[selected])
            }
        }
    }

    companion object {
        const val NEGATIVE_TYPE = 0
        const val POSITIVE_TYPE = 1
    }
}
