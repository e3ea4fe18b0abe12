/*
 * Handles a tap on one row of the video-call choice popup, then detaches the lifecycle callbacks
 * and dismisses the popup. The row is found by position in videoSolutionPopup.accounts, and its
 * label picks the path. The default-phone-app label goes to the IMS video call helpers or the SIM
 * selection dialog, the label equal to duoAppName goes to duoGroupCallManager, and any other
 * account goes to duoVideoCallModelMini or the CommunicationProvider. Unless the emergency toast
 * is shown instead, each path first sends an analytics event keyed by the ordinal of the button's
 * actionType. The shared ImsClickVtButtonData has its index, selectedSlot or maxCount written here
 * before it is handed on.
 */
package app.dialogs2

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import com.samsung.android.dialer.R
import app.beldenia.DuoUiVideoCall as DuoCallController
import app.ims.ui.LifecycleCallbacks
import app.telvoria.CommunicationProvider
import app.sim2.SimModel
import ims.videocall.VideoCallIconProvider as CallStateCheck
import app.common.DeviceSpec
import app.Logger2
import app.SaLogger
import videocall.VideoCallUiCommon

/**
 * lifecycleCallbacks may be null; it is only told to detach once a tap has been handled.
 */
class VideoSolutionItemClickListener(
    val videoSolutionPopup: VideoSolutionPopup,
    val imsUiSimMobility: CallStateCheck,
    val imsUiMini: VideoCallUiCommon,
    val imsUiNormal: VideoCallUiCommon,
    val duoVideoCallModelMini: CallModelUiManager,
    val duoGroupCallManager: DuoCallController,
    val lifecycleCallbacks: LifecycleCallbacks?
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val isGroupCallCapable = videoSolutionPopup.isGroupAllowed
        val accounts = videoSolutionPopup.accounts
        val duoLabel = videoSolutionPopup.duoAppName
        val imsManagerDependency = videoSolutionPopup.imsManagerDependency
        val phoneAccount = accounts[position]
        var phoneAccountLabel: String? = phoneAccount.label
        val clickData = videoSolutionPopup.imsClickVTButtonData
        val activity = clickData.activity
        val subscriptionIds = clickData.subscriptionIds
        val callee = clickData.callee
        val phoneNumber = callee.number
        // The legacy row is recognised by label text alone, the same test the adapter uses when
        // drawing it.
        val isLegacyApp = phoneAccountLabel == activity.getString(R.string.video_call_with_default_phone_app)
        // The run block lets the dialog branches leave with return@run while still reaching the
        // detach and dismiss steps after it.
        run {
            if (isLegacyApp) {
                val callType = clickData.actionType
                // Codes come from the enum ordinal rather than the constant, so reordering that
                // enum changes what is logged; an ordinal with no entry logs an empty string.
                val eventType = when (callType.ordinal) {
                    1, 2 -> "501"
                    3 -> "113"
                    4 -> "101"
                    5 -> "111"
                    6, 7, 11, 13 -> "104"
                    8 -> "120"
                    9 -> "121"
                    10, 14 -> "508"
                    else -> ""
                }
                // The event table is the same in all three branches and only this detail table
                // differs, e.g. ordinal 1 logs 501 with 5038 here, 5039 for the duoAppName row and
                // 5310 for other accounts.
                val detailCallType = when (callType.ordinal) {
                    1 -> "5038"
                    2 -> "5123"
                    3 -> "1817"
                    5 -> "1812"
                    6 -> "1807"
                    8 -> "1822"
                    9 -> "1832"
                    10 -> "5604"
                    14 -> "5038"
                    else -> ""
                }
                SaLogger.sendScreenLog(eventType, detailCallType)
                // With a non-telephony SIM model the account order picks the slot as in the
                // adapter: order 500 is slot 0 and anything else slot 1.
                val needReplacement = (imsManagerDependency.simModel as SimModel).isNonTelephonyAccount()
                val imsUiSimCross = imsUiMini
                var imsUiSimCross2 = imsUiNormal
                if (needReplacement) {
                    if (phoneAccount.order == 500) {
                        // When the button data is visible and maxCount is 1, maxCount is reset to
                        // 0 and the SIM selection dialog opens instead of a call; the popup is
                        // still dismissed below.
                        if (clickData.visible && clickData.maxCount == 1) {
                            clickData.maxCount = 0
                            videoSolutionPopup.showMobilityDialog(
                                imsManagerDependency.imsModel,
                                imsUiSimMobility,
                                imsUiSimCross,
                                imsUiSimCross2
                            )
                            return@run
                        }
                        clickData.index = 0
                        clickData.selectedSlot = 0
                    } else {
                        // For the other slot the dialog opens when maxCount is already 0, leaving
                        // it unchanged.
                        if (clickData.visible && clickData.maxCount == 0) {
                            videoSolutionPopup.showMobilityDialog(
                                imsManagerDependency.imsModel,
                                imsUiSimMobility,
                                imsUiSimCross,
                                imsUiSimCross2
                            )
                            return@run
                        }
                        clickData.index = 1
                        clickData.selectedSlot = 1
                    }
                    // Helper choice matches the adapter: the mobility helper for a mobility slot,
                    // otherwise imsUiMini for slot 0 and imsUiNormal for any other slot, done by
                    // overwriting imsUiSimCross2.
                    if (imsManagerDependency.imsModel.isSimMobility(clickData.selectedSlot)) {
                        imsUiSimMobility.onClickVtButton(clickData)
                    } else {
                        if (clickData.selectedSlot == 0) {
                            imsUiSimCross2 = imsUiSimCross
                        }
                        imsUiSimCross2.onClickVtButton(clickData, imsUiSimCross2)
                    }
                } else if ((imsManagerDependency.simModel as SimModel).isDualSimEnabled() && clickData.maxCount == -1) {
                    videoSolutionPopup.showMobilityDialog(
                        imsManagerDependency.imsModel,
                        imsUiSimMobility,
                        imsUiSimCross,
                        imsUiSimCross2
                    )
                } else if (imsManagerDependency.imsModel.isSimMobility(clickData.selectedSlot)) {
                    imsUiSimMobility.onClickVtButton(clickData)
                } else {
                    if (clickData.selectedSlot == 0) {
                        imsUiSimCross2 = imsUiSimCross
                    }
                    imsUiSimCross2.onClickVtButton(clickData, imsUiSimCross2)
                }
            } else if (phoneAccountLabel == duoLabel) {
                // If group calling is allowed but the device spec disallows emergency video calls,
                // a toast is shown and a voice call is placed through duoVideoCallModelMini
                // instead of a video call.
                if (isGroupCallCapable && !DeviceSpec.getInstance().isEmergencyVideoCallAllowed()) {
                    videoSolutionPopup.showEmergencyCallToast(
                        duoVideoCallModelMini,
                        callee,
                        duoLabel
                    )
                } else {
                    val callType = clickData.actionType
                    val eventType = when (callType.ordinal) {
                        1, 2 -> "501"
                        3 -> "113"
                        4 -> "101"
                        5 -> "111"
                        6, 7, 11, 13 -> "104"
                        8 -> "120"
                        9 -> "121"
                        10, 14 -> "508"
                        else -> ""
                    }
                    val detailCallType = when (callType.ordinal) {
                        1 -> "5039"
                        2 -> "5124"
                        3 -> "1818"
                        5 -> "1813"
                        6 -> "1808"
                        8 -> "1823"
                        9 -> "1833"
                        10 -> "5605"
                        14 -> "5039"
                        else -> ""
                    }
                    SaLogger.sendScreenLog(eventType, detailCallType)
                    // More than one subscription id starts a group video call; otherwise it is a
                    // one-to-one call to the callee's number.
                    if (subscriptionIds.size > 1) {
                        duoGroupCallManager.startGroupVideoCall(activity, subscriptionIds)
                    } else {
                        duoGroupCallManager.startVideoCall(activity, phoneNumber)
                    }
                }
            } else if (isGroupCallCapable && !DeviceSpec.getInstance().isEmergencyVideoCallAllowed()) {
                // A null label falls back to the account's package name for the toast text, which
                // then must not be null.
                if (phoneAccountLabel == null) {
                    phoneAccountLabel = phoneAccount.packageName!!
                }
                videoSolutionPopup.showEmergencyCallToast(
                    duoVideoCallModelMini,
                    callee,
                    phoneAccountLabel
                )
            } else {
                val callType = clickData.actionType
                val accountId = phoneAccount.id
                val accountBundle = phoneAccount.accountBundle
                val eventType = when (callType.ordinal) {
                    1, 2 -> "501"
                    3 -> "113"
                    4 -> "101"
                    5 -> "111"
                    6, 7, 11, 13 -> "104"
                    8 -> "120"
                    9 -> "121"
                    10, 14 -> "508"
                    else -> ""
                }
                val detailCallType = when (callType.ordinal) {
                    1 -> "5310"
                    2 -> "5125"
                    3 -> "1819"
                    5 -> "1814"
                    6 -> "1809"
                    8 -> "1824"
                    9 -> "1834"
                    10 -> "5606"
                    14 -> "5310"
                    else -> ""
                }
                // Unlike the other two branches, this one logs through sendDetailLog with the
                // account label attached.
                SaLogger.sendDetailLog(eventType, detailCallType, phoneAccountLabel)
                if (subscriptionIds.size > 1) {
                    // Group calls try three routes in order: an account with the group-call
                    // capability places the call through duoVideoCallModelMini with the first
                    // subscription id as callee, else a non-empty group intent action goes to the
                    // CommunicationProvider, else only a debug line is logged and nothing is
                    // placed.
                    if (accountBundle.isCapabilitySupportGroupCall) {
                        val firstRecipient = subscriptionIds[0]
                        val mCallIconType = clickData.actionType
                        val isVideoCall: Boolean
                        // Ordinals 3, 4, 5, 7, 11 and 13 mark the group call as not video; every
                        // other ordinal, e.g. 1, marks it as video.
                        isVideoCall = when (mCallIconType.ordinal) {
                            3, 4, 5, 7, 11, 13 -> false
                            else -> true
                        }
                        duoVideoCallModelMini.placeVideoGroupCallWithRecipients(
                            Callee(firstRecipient, null, null, null, isVideoCall, null),
                            accountId,
                            subscriptionIds
                        )
                    } else if (!TextUtils.isEmpty(accountBundle.intentActionVideoGroupCall)) {
                        (imsManagerDependency.zenreRoModel as CommunicationProvider).startGroupVideoCall(
                            activity, phoneAccount,
                            subscriptionIds, null
                        )
                    } else {
                        Logger2.debug("VideoSolutionPopup", "startGroupVideoCall empty IntentGroupAction")
                    }
                } else if (TextUtils.isEmpty(accountBundle.intentActionVideoCall)) {
                    // With no video intent action the call is placed by account id; otherwise the
                    // CommunicationProvider starts it with the account, the number and the saved
                    // state.
                    duoVideoCallModelMini.placeVideoCallByAccountId(callee, accountId)
                } else {
                    (imsManagerDependency.zenreRoModel as CommunicationProvider).startVideoCall(
                        activity,
                        phoneAccount,
                        phoneNumber,
                        clickData.savedState
                    )
                }
            }
        }
        // Runs after every branch, including the dialog and toast paths, so each tap closes the
        // popup.
        lifecycleCallbacks?.onDetach()
        videoSolutionPopup.dismiss()
    }
}
