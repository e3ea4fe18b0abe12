package ims.videocall

import android.content.Context
import app.Logger2
import app.contact.update.CallModelUiManager
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency

/**
 * The AIO policy: the USA common rules (variant 9) with its own dialer video button icon. Only ims
 * types 4 and 50 get the default phone icon; 5 takes the per-slot video button icon.
 */
class AioVideoCallIcons(context: Context, dependency: ImsManagerDependency, callModelUiManager: CallModelUiManager) :
    ImsVideoCallIconPolicy(context, dependency, callModelUiManager, 9) {

    override fun getDialerVideoCallIconResId(serviceId: Int, isVideoButtonAvailable: Boolean, isActive: Boolean, isCmcCallActive: Boolean, simSlot: Int): VideoCallIconData {
        Logger2.debug(LOG_TAG, "getDialerVideoCallIconResId, imsType : $serviceId, isVideoButtonAvailable : $isVideoButtonAvailable, isCmcCallActive : $isCmcCallActive, slotId : $simSlot")
        val iconData = VideoCallIconData()
        if (serviceId != 4) {
            if (serviceId == 5) {
                return getVideoButtonIcon(simSlot, true, isActive)
            }
            if (serviceId != 50) {
                // Other ims types get a VideoCallIconData with no icon set.
                return iconData
            }
        }
        iconData.iconStyle = CallAppChoice.DEFAULT_PHONE
        // && binds tighter than ||: the icon is dimmed on a restricted slot, or while a CMC call
        // is active on a device that checks it.
        if (isVideoCallCapable() && isCmcCallActive || isVideoCallRestricted(simSlot)) {
            iconData.icon = TintedIcon(R.drawable.phone_keypad_ic_videocall, R.color.ims_video_call_dim_icon_color)
            iconData.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
        } else {
            iconData.icon = TintedIcon(R.drawable.phone_keypad_ic_videocall, R.color.ims_dialer_video_call_icon_color_att)
        }
        return iconData
    }

    companion object {
        private const val LOG_TAG = "RCS-ImsUiVideoCallAio"
    }
}
