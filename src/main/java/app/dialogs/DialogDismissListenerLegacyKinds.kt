package app.dialogs

import android.content.DialogInterface
import app.call.model.CallParams
import app.call.model.Idle
import app.call.model.ShowingGuide
import app.ims.ImsUiManager
import com.samsung.android.stella.sdk.ui.StellaMaintenanceNoticeActivity

// DialogDismissListener kinds 1 (the Stella maintenance notice), 3 (ImsUiManager's chooser) and 7 (CallParams' guide
// reset) are constructed by nothing (ruling 16/32); it stands here
// unchanged, out of the build.
internal class DialogDismissListenerLegacyKinds(val type: Int, val target: Any) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (type) {
            1 -> StellaMaintenanceNoticeActivity.b(target as StellaMaintenanceNoticeActivity, dialog)
            3 -> (target as ImsUiManager).chooserDialog = null
            7 -> {
                val callParams = target as CallParams

                // The guide is reset to Idle only when config() allows it and the guide is still
                // showing.
                val shouldDisable = callParams.config()
                if (shouldDisable && callParams.callerInfo.host.guideState == ShowingGuide) {
                    callParams.dialerPrefs(Idle)
                    callParams.secondaryInfo(null)
                }
            }
            else -> throw IllegalArgumentException("type $type is not a legacy kind")
        }
    }
}
