/*
 * Only the video button's click handling is overridden here. A click first checks whether the slot
 * given by data.position can carry an IMS video call; if it cannot, a toast is shown and a voice
 * call is placed instead. If it can, VideoCallingDialogFragment is shown while the popup
 * preference flag is unset or false. Once the flag is true, the click either binds the restricted
 * button or places the video call on data.simSlot.
 */
package ims.videocall

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.Logger2
import app.contact.update.CallModelUiManager
import app.beldenia.DuoUiVideoCall as BeldeNiaController
import app.ims.model.ImsClickVtButtonData
import app.ims.factory.RcsStartUpHelper
import app.text.DebugLog
import app.videocall.dialog.VideoCallingDialogFragment
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import ims.videocall.ImsVideoCallIconPolicy.Companion.bindVideoCallButton

class ImsVideoCallVtr (context: Context,
                       variant: String,
                       dependency: ImsManagerDependency,
                       callModelUiManager: CallModelUiManager,
                       beldeNiaController: BeldeNiaController,
                       startUpHelper: RcsStartUpHelper?)
    : VideoCallIconProvider (context, variant, dependency, callModelUiManager,
        beldeNiaController, startUpHelper) {

    override fun setOnClickVtButton(data: ImsClickVtButtonData, videoCallCommon: ImsVideoCallCommon?) {
        Logger2.debug(LOG_TAG, "setOnClickVtButton, fromDialer : ${data.touchEnabled}, accountHandle : ${data.simSlot}")

        // Nothing in this method writes the flag, so while it is false every eligible click opens
        // the dialog instead of calling.
        val sharedPreferences = context.getSharedPreferences("bell_video_call_popup", Context.MODE_PRIVATE)
        var isPossibleMakeVideoCall: Boolean
        // needs IMS registration and either VoWiFi or a usable VoLTE data connection
        isPossibleMakeVideoCall = if (imsManagerDependency.imsManager.isImsRegistered(data.position) &&
                imsManagerDependency.imsManager.isVideoCallEnabled(data.position) &&
                (imsManagerDependency.imsManager.isVowifiEnabled(data.position) ||
                        imsManagerDependency.imsModel.checkNetworkStatus(2, data.position) &&
                        imsManagerDependency.imsManager.isVoLteAvailable(data.position) &&
                        imsManagerDependency.imsManager.isVideoCallingPossible(data.position) &&
                        !imsManagerDependency.imsModel.isDataUsageReachToLimit(data.position))) {
            true
        } else {
            false
        }
        DebugLog.logBoolean("isPossibleMakeVideoCall : ", LOG_TAG, isPossibleMakeVideoCall)
        if (isPossibleMakeVideoCall) {
            if (!sharedPreferences.getBoolean("key_video_call_popup", false)) {
                // data.activity must be an AppCompatActivity, or the cast throws
                // ClassCastException.
                VideoCallingDialogFragment.showDialog(data.anchorView, (data.activity as AppCompatActivity).supportFragmentManager, data.callee.phoneNumber, data.number, data.simSlot, data.touchEnabled)
            } else {
                if (isVideoCallRestricted(data.position)){
                    bindVideoCallButton(data.anchorView, data.activity, data.position)
                } else {
                    callModelUiManager.placeVideoCallWithAccount(data.callee, data.simSlot)
                }
            }
        } else {
            // An ineligible slot still gets a call: after the vt_note toast, a voice call to the
            // same callee is placed through placeCall.
            Toast.makeText(data.activity, R.string.vt_note, Toast.LENGTH_LONG).show()
            callModelUiManager.placeCall(data.callee)
        }

    }

    companion object {
        private const val LOG_TAG = "RCS-ImsUiVideoCallVtr"
    }

}
