/*
 * Implements the video call icon policy for a setup with no video calling. The number-based icon
 * request yields an invalid placeholder, and both enable checks report false, so callers built on
 * this policy never see video calling as available.
 */
package ims.videocall

import android.content.Context
import app.Logger2
import app.contact.update.CallModelUiManager
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency

class UnsupportedVideoCallIcons(context: Context, imsManager: ImsManagerDependency, callModelUiManager: CallModelUiManager, imsCheckCurrentState: Int, flag: Boolean) : ImsVideoCallIconPolicy(context, imsManager, callModelUiManager, imsCheckCurrentState, flag) {

    override fun getVideoCallIconByNumber(number: String, imsType: Int, slotId: Int): VideoCallIconData {
        Logger2.x("RCS-ImsUiVideoCallXac", "getVideoCallIcon number : $number / imsType : $imsType")
        // Returns a TintedIcon with -1 in both fields and CallAppChoice.INVALID whatever number,
        // imsType or slotId is given; the arguments only reach the log.
        return VideoCallIconData(TintedIcon(-1, -1), CallAppChoice.INVALID)
    }

    override fun isAnyVtCallEnabled(): Boolean {
        Logger2.x("RCS-ImsUiVideoCallXac", "don't support video call")
        return false
    }

    override fun isVtCallEnabled3(slotId: Int): Boolean {
        Logger2.x("RCS-ImsUiVideoCallXac", "don't support video call")
        return false
    }
}
