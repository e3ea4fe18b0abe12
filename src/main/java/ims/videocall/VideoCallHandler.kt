/*
 * Drives a delayed video call attempt on the main looper. Each message checks whether video
 * calling is possible on slotId and, if so, places the call through callModelUiManager. Otherwise
 * the message's what field acts as a retry counter and the message is re-posted every 1500 ms
 * until the counter reaches 2. At that point a status warning dialog is shown on the Activity
 * carried in msg.obj. mPlaceVideoCall is the shared state that stops further work once a call is
 * placed or the dialog is shown.
 */
package ims.videocall

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import app.Logger2
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.ims.factory.ContactPhotoHelper
import app.text.DebugLog
import app.util4.ModelNameUtils
import app.ims.ImsStatusChecker as ImsSettingChecker

class VideoCallHandler(
    val callee: Callee,
    val imsManager: ImsSettingChecker,
    val callModelUiManager: CallModelUiManager,
    val imsType: Int,
    val imsCheckCurrentState: ImsSettingChecker,
    val dialerContext: ImsVideoCallCommon?,
    val statusWarningDialog: ContactPhotoHelper,
    val slotId: Int
) : Handler(Looper.getMainLooper()) {

    val mIsInstanceOfActivity = true
    /**
     * Cleared after the call is placed or the dialog is shown; once it is false, any later message
     * falls straight through to the base handler without acting.
     */
    var mPlaceVideoCall: Boolean = true

    override fun handleMessage(msg: Message) {
        val builder = ModelNameUtils.buildStringWithIntBool("handleMessage msg : ", msg.what, " mPlaceVideoCall : ", mPlaceVideoCall, ", mIsInstanceOfActivity : ")
        ModelNameUtils.appendBoolAndLog(builder, mIsInstanceOfActivity, "RCS-VzwVideoCallHandler")
        // msg.obj must be null or an Activity, or the cast throws; the dialog path below further
        // needs it to be an AppCompatActivity.
        val activity = msg.obj as Activity?
        Logger2.x("RCS-VzwVideoCallHandler", "activity : $activity")
        if (mPlaceVideoCall) {
            if (imsManager.isVideoCallingPossible(slotId)) {
                Logger2.m("RCS-VzwVideoCallHandler", "handleMessage, placeVoLTEVideoCall now")
                callModelUiManager.placeVideoCallWithAccount(callee, Integer.valueOf(imsType))
                if (!mIsInstanceOfActivity) {
                    if (activity != null) {
                        Logger2.m("RCS-VzwVideoCallHandler", "This is not activity. So we should finish activity")
                        activity.finish()
                    }
                }
                mPlaceVideoCall = false
            } else if (msg.what >= 2) {
                if (activity != null) {
                    Logger2.x("RCS-VzwVideoCallHandler", "reset mPlaceVideoCall Value after 3000ms")
                    DebugLog.logBoolean("showStatusWarningDialog : ", "RCS-VzwVideoCallHandler", mPlaceVideoCall)
                    if (mPlaceVideoCall) {
                        mPlaceVideoCall = false
                        ContactPhotoHelper.showStatusWarningDialog(
                            null,
                            (activity as AppCompatActivity).supportFragmentManager,
                            callee,
                            null,
                            3,
                            mIsInstanceOfActivity,
                            Integer.valueOf(imsType),
                            imsManager,
                            imsCheckCurrentState,
                            dialerContext,
                            slotId
                        )
                    }
                }
            } else {
                // Retry after a delay until the retry count reaches 2
                val msg2 = obtainMessage(0, activity)
                // obtainMessage set what to 0, so it is overwritten here to carry the incremented
                // retry count forward.
                msg2.what = msg.what + 1
                sendMessageDelayed(msg2, 1500)
            }
        }
        super.handleMessage(msg)
    }
}
