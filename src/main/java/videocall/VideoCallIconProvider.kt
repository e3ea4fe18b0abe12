/*
 * Adjusts video-call icon and availability decisions of ImsUiVideoCall according to the mode given
 * at construction. Mode 0 customizes only the dialer video-call icon. Mode 1 reports video calling
 * as disabled and returns an invalid icon for numbers. Any other mode, and any method a mode does
 * not customize, defers to the superclass, which is always built with 9 regardless of mode.
 */
package videocall

import android.content.Context
import app.Logger2
import app.contact.update.CallModelUiManager
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency

class VideoCallIconProvider(context: Context, imsDependency: ImsManagerDependency, imsConfiguration: CallModelUiManager, mode: Int) : ImsUiVideoCall(context, imsDependency, imsConfiguration, 9) {

    /**
     * Held for the instance's lifetime, so each override takes the same branch on every call.
     */
    private val mode: Int = mode

    /**
     * In mode 0, imsType 4 or 50 yields a phone-style icon, 5 delegates to getRightButtonIcon for
     * the slot, and any other type returns an empty VideoCallIconData.
     */
    public override fun getDialerVideoCallIcon(imsType: Int, isVideoButtonAvailable: Boolean, hasExtVideoCall: Boolean, isCmcCallActive: Boolean, slotId: Int): VideoCallIconData {
        when (mode) {
            0 -> {
                Logger2.d("RCS-ImsUiVideoCallAio", "getDialerVideoCallIconResId, imsType : $imsType, isVideoButtonAvailable : $isVideoButtonAvailable, isCmcCallActive : $isCmcCallActive, slotId : $slotId")
                // Returned untouched for unsupported types, carrying only its no-argument
                // defaults.
                val iconData = VideoCallIconData()
                // Only ims types 4 and 50 get the default phone icon; 5 is resolved per slot
                if (imsType != 4) {
                    if (imsType == 5) {
                        return getRightButtonIcon(slotId, true, hasExtVideoCall)
                    }
                    if (imsType != 50) {
                        return iconData
                    }
                }
                iconData.iconStyle = CallIconStyle.DEFAULT_PHONE
                // && binds tighter than ||. The icon is dimmed when the slot is excluded, or when
                // video calling is supported and a CMC call is active.
                if (isVideoCallSupported() && isCmcCallActive || isSubscriptionExcluded(slotId)) {
                    iconData.icon = TintedIcon(R.drawable.phone_keypad_ic_videocall, R.color.ims_video_call_dim_icon_color)
                    iconData.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                } else {
                    // Reached, for example, when video calling is supported, no CMC call is active
                    // and the slot is not excluded.
                    iconData.icon = TintedIcon(R.drawable.phone_keypad_ic_videocall, R.color.ims_dialer_video_call_icon_color_att)
                }
                return iconData
            }

            else -> return super.getDialerVideoCallIcon(imsType, isVideoButtonAvailable, hasExtVideoCall, isCmcCallActive, slotId)
        }
    }

    /**
     * In mode 1, every number and imsType gets TintedIcon(-1, -1) with INVALID style; other modes
     * ask the superclass.
     */
    public override fun getVideoCallIconFor(number: String, imsType: Int, subId: Int): VideoCallIconData {
        when (mode) {
            1 -> {
                // The number is masked before it reaches the log.
                Logger2.i("RCS-ImsUiVideoCallXac", "getVideoCallIcon number : " + SensitiveDataFormatter.maskValue(number) + " / imsType : " + imsType)
                return VideoCallIconData(TintedIcon(-1, -1), CallIconStyle.INVALID)
            }

            else -> return super.getVideoCallIconFor(number, imsType, subId)
        }
    }

    /**
     * Mode 1 reports the default subscription as not video-capable without asking the superclass.
     */
    public override fun isVtCallEnabledForDefault(): Boolean {
        when (mode) {
            1 -> {
                Logger2.i("RCS-ImsUiVideoCallXac", "don't support video call")
                return false
            }

            else -> return super.isVtCallEnabledForDefault()
        }
    }

    /**
     * Mode 1 returns false for every subId; other modes use the superclass result.
     */
    public override fun isVtCallEnabled2(subId: Int): Boolean {
        when (mode) {
            1 -> {
                Logger2.i("RCS-ImsUiVideoCallXac", "don't support video call")
                return false
            }

            else -> return super.isVtCallEnabled2(subId)
        }
    }
}
