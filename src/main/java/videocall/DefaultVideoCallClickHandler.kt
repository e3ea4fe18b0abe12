/*
 * Handles a tap on the video-call button by checking the selected slot's IMS state. If a video
 * call is possible, it places the call, shows a picker fragment, or opens a video-calling dialog.
 * If not, it shows a toast and places a voice call. The context, IMS dependency and call manager
 * come from the base class through the private extension properties at the end.
 */
package videocall

// The video-call UI passed along with a click (VideoCallUiCommon.onClickVtButton / checkVideoCallStatus's callUi).
import videocall.VideoCallUiCommon as AccountUtils
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.text.DebugLog
import app.contact.update.CallModelUiManager
import app.dialogs2.VideoCallingDialogFragment
import app.beldenia.DuoUiVideoCall as DuoCallController
import app.ims.model.ImsClickVtButtonData
import app.ui3.ContactKeyHandler
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency

/**
 * Passes all constructor arguments unchanged to VideoCallIconProvider2 and overrides only the
 * click handling.
 */
class DefaultVideoCallClickHandler(
    context: Context,
    tag: String,
    imsManagerDependency: ImsManagerDependency,
    callModelUiManager: CallModelUiManager,
    duoCallController: DuoCallController,
    statusWarningDialog: ContactKeyHandler,
) : VideoCallIconProvider2(context, tag, imsManagerDependency, callModelUiManager, duoCallController, statusWarningDialog) {

    override fun onClickVtButton(imsClickVtButtonData: ImsClickVtButtonData, accountUtils: AccountUtils?) {
        val callee = imsClickVtButtonData.callee
        val activity = imsClickVtButtonData.activity
        val visible = imsClickVtButtonData.visible
        DebugLog.logIntBoolean(imsClickVtButtonData.index, "setOnClickVtButton, fromDialer : ", ", accountHandle : ", "RCS-ImsUiVideoCallVtr", visible)
        val sharedPreferences = mContext.getSharedPreferences("bell_video_call_popup", 0)
        val selectedSlot = imsClickVtButtonData.selectedSlot
        // True only when IMS is registered and video calling is enabled on the slot, and then
        // either Wi-Fi calling is on or every cellular check passes: network status 2, VoLTE
        // available, video calling possible and data limit not reached. Example: registered and
        // video enabled, but Wi-Fi calling off and data limit reached, gives false.
        val isPossibleMakeVideoCall = mImsManagerDependency.imsManager.isImsRegistered(selectedSlot) && mImsManagerDependency.imsManager.isVideoCallEnabled(selectedSlot) && (mImsManagerDependency.imsManager.isVowifiEnabled(selectedSlot) || (mImsManagerDependency.imsModel.checkNetworkStatus(2, selectedSlot) && mImsManagerDependency.imsManager.isVoLteAvailable(selectedSlot) && mImsManagerDependency.imsManager.isVideoCallingPossible(selectedSlot) && !mImsManagerDependency.imsModel.isDataUsageReachToLimit(selectedSlot)))
        DebugLog.logBoolean("isPossibleMakeVideoCall : ", "RCS-ImsUiVideoCallVtr", isPossibleMakeVideoCall)
        if (isPossibleMakeVideoCall) {
            // Read from the private "bell_video_call_popup" preferences with a default of false,
            // so unless true was stored the dialog below is shown instead of a direct call.
            if (sharedPreferences.getBoolean("key_video_call_popup", false)) {
                if (isSubscriptionExcluded(imsClickVtButtonData.selectedSlot)) {
                    ImsUiVideoCall.showFragment(imsClickVtButtonData.anchorView, activity, imsClickVtButtonData.selectedSlot)
                    return
                } else {
                    mCallModelUiManager.placeVideoCallWithAccount(callee, imsClickVtButtonData.index)
                    return
                }
            }
            // The cast throws if the click's activity is not an AppCompatActivity.
            VideoCallingDialogFragment.showDialog(imsClickVtButtonData.anchorView, (activity as AppCompatActivity).supportFragmentManager, callee.phoneNumber, imsClickVtButtonData.name, imsClickVtButtonData.index, imsClickVtButtonData.visible)
            return
        }
        // Duration 1 is Toast.LENGTH_LONG; after the toast the call still goes ahead, as a voice
        // call.
        Toast.makeText(activity, R.string.video_calling_cannot_make_video_call, 1).show()
        mCallModelUiManager.placeCall(callee)
    }
}

// The base's fields under the names this handler reads (VideoCallUiCommon's context, IMS dependency and call
// manager; the file imports VideoCallUiCommon as AccountUtils).
private val AccountUtils.mContext: Context
    get() = context
private val AccountUtils.mImsManagerDependency: ImsManagerDependency
    get() = imsManagerDependency
private val AccountUtils.mCallModelUiManager: CallModelUiManager
    get() = callModelUiManager
