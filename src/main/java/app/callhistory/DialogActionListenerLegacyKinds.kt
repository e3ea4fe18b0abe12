package app.callhistory

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.Logger2
import app.common.StatisticLogger
import app.dialogs2.VideoCallSelectionDialogFragment

// DialogActionListener kind 17 (the Duo/IMS pick): built only by app.dialogs2.VideoCallSelectionDialogFragment:82, the
// copy nothing in reach starts (the kept app.videocall.dialog copy uses app.dialog2.DialogClickListener(24));
// it stands here, out of the build.
internal class DialogActionListenerLegacyKinds(val kind: Int, val target: Any?) {
    fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (kind) {
            17 -> {
                // Row 0 places the video call through Duo, other rows through the IMS video call
                // of the chosen SIM.
                val fragment = target as VideoCallSelectionDialogFragment
                val data = fragment.callData
                if (data != null) {
                    if (which == 0) {
                        StatisticLogger.sendLogWithValue(1L, "501", "5563")
                        val number = data.number
                        if (TextUtils.isEmpty(number)) {
                            Logger2.debug("VideoCallSelectionDialog", "Number is empty")
                        } else {
                            val intent = Intent("com.google.android.apps.tachyon.action.CALL")
                                .setPackage("com.google.android.apps.tachyon")
                                .setData(Uri.fromParts("tel", number, null))
                                .putExtra("com.google.android.apps.tachyon.extra.IS_AUDIO_ONLY", false)
                            fragment.requireActivity().startActivityForResult(intent, 0)
                        }
                    } else {
                        StatisticLogger.sendLogWithValue(2L, "501", "5563")
                        val source = if (data.selectedSlot == 1) fragment.imsSourceTwo else fragment.imsSourceOne
                        source?.onClickVtButton(data, source)
                    }
                }
                dialogInterface.dismiss()
            }
        }
    }
}
