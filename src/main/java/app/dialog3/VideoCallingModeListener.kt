/*
 * Type 0 handles list row taps and any other type handles the OK button. A tap only records its
 * position and logs it. OK maps the last position back to a mode value and writes it as
 * "video_calling_mode" through the owner's settingsHost.
 */
package app.dialog3

import android.content.DialogInterface
import app.common.StatisticLogger
import app.settings.SettingModel as SettingModelImpl
import app.phone.AppServices

class VideoCallingModeListener(val owner: SingleChoiceDialogFragment, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        when (type) {
            0 -> {
                owner.selectedIndex = i
                // The logged detail is one-based, so tapping row 0 sends "1".
                StatisticLogger.sendLogWithDetail("101", "1133", "" + (i + 1))
            }
            else -> {
                val index = owner.selectedIndex
                var mode = -1
                // Translates the chosen list position back to the stored mode value
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index == 2) {
                                mode = 0
                            }
                        } else {
                            mode = 2
                        }
                    } else {
                        mode = 1
                    }
                    owner.savedMode = mode
                }
                // Without a settingsHost nothing is stored, but the OK log is still sent.
                owner.settingsHost?.let {
                    ((it.host as AppServices).getSettingModel() as SettingModelImpl).store.writeInt(owner.savedMode, "video_calling_mode")
                }
                StatisticLogger.sendLog("101", "1135")
            }
        }
    }
}

/** The menu helper's model set (AppServices), which DialtactsMenuHandler reads as its target. */
private val app.dialer.MultiModeHolder.host: Any?
    get() = target
