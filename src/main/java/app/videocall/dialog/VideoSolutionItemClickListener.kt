/*
 * Handles a tap on a row of the video-call solution popup, each row being a PhoneAccountWrapper
 * from the popup's filtered items. A row whose label equals a fixed string resource is the SIM
 * entry: it is logged, then either reruns popup.showDialog or hands the click data to the
 * SIM-mobility or a per-SIM video-call interface. A row labelled with the popup's duoUserId calls
 * through duoUiVideoCallInterface, and any other row calls through the call model or the account's
 * own intent actions; in video-only mode those two kinds show a toast instead. Whatever branch
 * runs, the callback handler is destroyed and the popup dismissed at the end.
 */
package app.videocall.dialog

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import app.Logger2
import app.common.StatisticLogger
import app.contact.update.CallModelUiManager
import app.beldenia.DuoUiVideoCall as DuoVideoCallInterface
import app.ims.LifecycleListener
import app.zenrero.ZenreRoModel
import app.sim2.SimModel
import app.work.CallActionTask
import ims.videocall.VideoCallIconProvider
import com.samsung.android.dialtacts.common.ims.uimanager.videocall.dialog.VideoSolutionPopup
import contacts.source.PhoneAccountWrapper
import ims.videocall.ImsVideoCallCommon

class VideoSolutionItemClickListener(
    private val popup: VideoSolutionPopup,
    private val imsUiSimMobilityInterface: VideoCallIconProvider,
    private val sim1VideoCallInterface: ImsVideoCallCommon,
    private val sim2VideoCallInterface: ImsVideoCallCommon,
    private val callModelUiManager: CallModelUiManager,
    private val duoUiVideoCallInterface: DuoVideoCallInterface,
    private val callbackHandler: LifecycleListener?) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes filteredItems, so the shown list must be in that order; a row of
        // another type throws ClassCastException.
        val account = popup.filteredItems[position] as PhoneAccountWrapper
        // The label is compared with the string as resolved now on the activity, so the SIM row's
        // label must come from that same resource.
        val isSelectedSim = account.label == popup.data.activity.getString(2131953489)
        // Statistics codes depend on where the call was started from
        var code = "501"
        var str = ""
        if (isSelectedSim) {
            // The first when sets the event code from the call state's ordinal, the second its
            // detail, and they cover different ordinals. For ordinal 3 this logs 113 and 1817; for
            // 4 it logs 101 with an empty detail; for 1 the default 501 stays with 5038; ordinal 0
            // or above 10 logs two empty strings.
            when (popup.data.callState.ordinal) {
                1, 2 -> {}
                3 -> code = "113"
                4 -> code = "101"
                5 -> code = "111"
                6, 7 -> code = "104"
                8 -> code = "120"
                9 -> code = "121"
                10 -> code = "508"
                else -> code = ""
            }
            when (popup.data.callState.ordinal) {
                1 -> str = "5038"
                2 -> str = "5123"
                3 -> str = "1817"
                5 -> str = "1812"
                6 -> str = "1807"
                8 -> str = "1822"
                9 -> str = "1832"
                10 -> str = "5604"
            }
            StatisticLogger.sendLog(code, str)
            // With a non-telephony phone account, order 500 maps the row to slot and position 0
            // and any other order to 1, unless touch is enabled and subId is 1 (order 500) or 0
            // (other orders), in which case popup.showDialog runs instead; on the order 500 path
            // subId is first reset to 0.
            if ((popup.imsDependency.getSimModel() as SimModel).isPhoneAccountNotTelephony()) {
                run selectSim@{
                    if (account.order == 500) {
                        if (popup.data.touchEnabled && popup.data.subId == 1) {
                            popup.data.subId = 0
                            popup.showDialog(popup.imsDependency.getImsModel(), imsUiSimMobilityInterface, sim1VideoCallInterface, sim2VideoCallInterface)
                            // This leaves only the run block; the callback cleanup and dismiss at
                            // the end still happen.
                            return@selectSim
                        }
                        popup.data.simSlot = 0
                        popup.data.position = 0
                    } else {
                        if (popup.data.touchEnabled && popup.data.subId == 0) {
                            popup.showDialog(popup.imsDependency.getImsModel(), imsUiSimMobilityInterface, sim1VideoCallInterface, sim2VideoCallInterface)
                            return@selectSim
                        }
                        popup.data.simSlot = 1
                        popup.data.position = 1
                    }
                    // Positions with SIM mobility go to the mobility interface; otherwise position
                    // 0 goes to the SIM 1 interface and any other to the SIM 2 interface, each
                    // passed itself as the call interface.
                    if (popup.imsDependency.getImsModel().isSimMobility(popup.data.position)) {
                        imsUiSimMobilityInterface.setOnClickVtButton(popup.data)
                    } else {
                        if (popup.data.position == 0) {
                            sim1VideoCallInterface.setOnClickVtButton(popup.data, sim1VideoCallInterface)
                        } else {
                            sim2VideoCallInterface.setOnClickVtButton(popup.data, sim2VideoCallInterface)
                        }
                    }
                }
            } else if ((popup.imsDependency.getSimModel() as SimModel).isPreferredSimAlwaysAsk() && popup.data.subId == -1) {
                popup.showDialog(popup.imsDependency.getImsModel(), imsUiSimMobilityInterface, sim1VideoCallInterface, sim2VideoCallInterface)
            } else if (popup.imsDependency.getImsModel().isSimMobility(popup.data.position)) {
                imsUiSimMobilityInterface.setOnClickVtButton(popup.data)
            } else {
                if (popup.data.position == 0) {
                    sim1VideoCallInterface.setOnClickVtButton(popup.data, sim1VideoCallInterface)
                } else {
                    sim2VideoCallInterface.setOnClickVtButton(popup.data, sim2VideoCallInterface)
                }
            }
        } else {
            val duoUserId = popup.duoUserId
            if (account.label == duoUserId) {
                // In video-only mode the row only shows a toast: nothing is logged and no call is
                // placed.
                if (popup.isVideoOnly) {
                    popup.showEmergencyToast(callModelUiManager, popup.data.callee, duoUserId)
                } else {
                    when (popup.data.callState.ordinal) {
                        1, 2 -> {}
                        3 -> code = "113"
                        4 -> code = "101"
                        5 -> code = "111"
                        6, 7 -> code = "104"
                        8 -> code = "120"
                        9 -> code = "121"
                        10 -> code = "508"
                        else -> code = ""
                    }
                    when (popup.data.callState.ordinal) {
                        1 -> str = "5039"
                        2 -> str = "5124"
                        3 -> str = "1818"
                        5 -> str = "1813"
                        6 -> str = "1808"
                        8 -> str = "1823"
                        9 -> str = "1833"
                        10 -> str = "5605"
                    }
                    StatisticLogger.sendLog(code, str)
                    // One item or none calls the callee's number; more items make a group call
                    // with the whole list.
                    if (popup.data.items.size <= 1) {
                        duoUiVideoCallInterface.placeCall(popup.data.activity, popup.data.callee.phoneNumber)
                    } else {
                        duoUiVideoCallInterface.placeGroupCall(popup.data.activity, popup.data.items)
                    }
                }
            } else {
                var label = account.label
                if (popup.isVideoOnly) {
                    // A null label falls back to the package name, and checkNotNull throws if that
                    // is null too; outside video-only mode the label is logged as is, even when
                    // null.
                    if (label == null) {
                        label = checkNotNull(account.packageName)
                    }
                    popup.showEmergencyToast(callModelUiManager, popup.data.callee, label)
                } else {
                    when (popup.data.callState.ordinal) {
                        1, 2 -> {}
                        3 -> code = "113"
                        4 -> code = "101"
                        5 -> code = "111"
                        6, 7 -> code = "104"
                        8 -> code = "120"
                        9 -> code = "121"
                        10 -> code = "508"
                        else -> code = ""
                    }
                    when (popup.data.callState.ordinal) {
                        1 -> str = "5310"
                        2 -> str = "5125"
                        3 -> str = "1819"
                        5 -> str = "1814"
                        6 -> str = "1809"
                        8 -> str = "1824"
                        9 -> str = "1834"
                        10 -> str = "5606"
                    }
                    StatisticLogger.sendLogWithDetail(code, str, label)
                    if (popup.data.items.size <= 1) {
                        // A single call uses the account's video-call intent action through
                        // ZenreRoModel when it has one, otherwise the call model places it by
                        // account id.
                        if (TextUtils.isEmpty(account.accountBundle.intentActionVideoCall)) {
                            callModelUiManager.placeVideoCallByAccountId(popup.data.callee, account.id)
                        } else {
                            (popup.imsDependency.zenreRoModel as ZenreRoModel).startVideoCall(popup.data.activity, account, popup.data.callee.phoneNumber, popup.data.savedState)
                        }
                    } else if (account.accountBundle.isCapabilitySupportGroupCall) {
                        // Group calls go, in order of preference, through the call model when the
                        // account supports group calls, through its group-call intent action, or
                        // nowhere but a log line; here the first item, which must be a String, is
                        // passed to runIfNotSatCall as the phone number.
                        val phoneNumber = popup.data.items[0] as String
                        popup.data.callState.ordinal
                        Logger2.i("CallModelUiManager", "placeVideoGroupCallWithRecipients phoneAccountId : " + account.id + " recipient : " + popup.data.items.size + "phoneNumber : " + phoneNumber)
                        callModelUiManager.runIfNotSatCall(null, null, phoneNumber, CallActionTask(callModelUiManager, phoneNumber, account.id, popup.data.items, 5))
                    } else if (!TextUtils.isEmpty(account.accountBundle.intentActionVideoGroupCall)) {
                        (popup.imsDependency.zenreRoModel as ZenreRoModel).startGroupVideoCall(popup.data.activity, account, popup.data.items as ArrayList<String>, null)
                    } else {
                        Logger2.d("VideoSolutionPopup", "startGroupVideoCall empty IntentGroupAction")
                    }
                }
            }
        }
        // Reached after every branch, including those that only show a toast or rerun
        // popup.showDialog.
        callbackHandler?.onDestroy()
        popup.dismiss()
    }
}

/** The popup's dependency holds its SIM and IMS models as properties; these are the getter forms the listener calls. */
private fun com.samsung.android.dialtacts.model.ims.ImsManagerDependency.getSimModel() = simModel

private fun com.samsung.android.dialtacts.model.ims.ImsManagerDependency.getImsModel() = imsModel

/**
 * The SIM-mobility interface is told of the click with itself as the video-call interface, as the per-SIM
 * interfaces are (`sim1VideoCallInterface.setOnClickVtButton(data, sim1VideoCallInterface)`).
 */
private fun VideoCallIconProvider.setOnClickVtButton(data: app.ims.model.ImsClickVtButtonData) =
    setOnClickVtButton(data, this)
