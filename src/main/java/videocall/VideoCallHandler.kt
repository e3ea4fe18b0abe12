/*
 * Runs on the main looper and keeps re-checking whether video calling is possible on one
 * subscription, placing the video call as soon as it is. When the checks run out it shows a status
 * warning instead. Once either outcome happens, mPlaceVideoCall stops any further work.
 */
package videocall

// The video-call UI passed along with a click (VideoCallUiCommon.onClickVtButton / checkVideoCallStatus's callUi).
import videocall.VideoCallUiCommon as AccountUtils
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import app.Logger2
import app.text.DebugLog
import app.delegate.DelegatingHolder
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.factory3.CommonUtils
import logging.LogFormatter
import app.ims.ImsStatusChecker
import app.ui3.ContactKeyHandler

class VideoCallHandler(
    val mCallee: Callee,
    val mImsManager: ImsStatusChecker,
    val mCallModelUiManager: CallModelUiManager,
    val mCallType: Int,
    val mImsCheckCurrentState: DelegatingHolder,
    val mDialCallback: AccountUtils?,
    val mStatusWarningDialog: ContactKeyHandler,
    val mSubId: Int,
) : Handler(Looper.getMainLooper()) {
    val mIsInstanceOfActivity = true
    /**
     * Cleared once the call is placed or the warning is shown; while it is false every message is
     * ignored.
     */
    var mPlaceVideoCall = true

    override fun handleMessage(message: Message) {
        val sb2 = LogFormatter.build(message.what, "handleMessage msg : ", " mPlaceVideoCall : ", ", mIsInstanceOfActivity : ", mPlaceVideoCall)
        CommonUtils.logWithFlag(sb2, mIsInstanceOfActivity, "RCS-VzwVideoCallHandler")
        // The activity travels in message.obj and may be null, in which case the final warning is
        // skipped.
        val activity = message.obj as Activity?
        Logger2.logDebug("RCS-VzwVideoCallHandler", "activity : $activity")
        if (mPlaceVideoCall) {
            if (mImsManager.isVideoCallingPossible(mSubId)) {
                Logger2.logInfo("RCS-VzwVideoCallHandler", "handleMessage, placeVoLTEVideoCall now")
                mCallModelUiManager.placeVideoCallWithAccount(mCallee, mCallType)
                if (!mIsInstanceOfActivity && activity != null) {
                    Logger2.logInfo("RCS-VzwVideoCallHandler", "This is not activity. So we should finish activity")
                    activity.finish()
                }
                mPlaceVideoCall = false
            } else if (message.what < 2) {
                // Retry later; the attempt count is carried in "what"
                val message2 = obtainMessage(0, activity)
                message2.what = message.what + 1
                sendMessageDelayed(message2, 1500L)
            } else if (activity != null) {
                Logger2.logDebug("RCS-VzwVideoCallHandler", "reset mPlaceVideoCall Value after 3000ms")
                DebugLog.logBoolean("showStatusWarningDialog : ", "RCS-VzwVideoCallHandler", mPlaceVideoCall)
                if (mPlaceVideoCall) {
                    mPlaceVideoCall = false
                    // Shows warning type 3 using the callee, call type, IMS objects and
                    // subscription this handler was built with.
                    ContactKeyHandler.showRcsStatusWarning(null, (activity as AppCompatActivity).supportFragmentManager, mCallee, null, 3, mIsInstanceOfActivity, mCallType, mImsManager, mImsCheckCurrentState, mDialCallback, mSubId)
                }
            }
        }
        super.handleMessage(message)
    }
}
