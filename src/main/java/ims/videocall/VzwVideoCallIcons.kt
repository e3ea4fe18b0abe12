/*
 * Implements video call icon selection and click handling on top of ImsVideoCallIconPolicy. The
 * icon methods combine TTY, network-status, isVowifiEnabled, roaming and restriction checks from
 * imsManagerDependency to pick a normal or a dimmed icon, and both icon paths share
 * needToShowDimIcon and getVideoCallVzwDimIcon. A button click goes from setOnClickVtButton into
 * logVideoCallStatus, which maps an IMS status code to one of three actions. It re-checks the
 * status recursively, shows a warning through showVideoCallDialog, or places the call, either at
 * once or through a retrying VideoCallHandler.
 */
package ims.videocall

import android.app.Activity
import android.content.Context
import android.telephony.PhoneNumberUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.Logger2
import app.common.PhoneNumberHelper
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.settings.SettingModel as SettingModelImpl
import app.geomodel.CountryCodeResolver
import app.ims.model.ImsClickVtButtonData
import app.ims.factory.ContactPhotoHelper
import app.regex.StringUtils
import app.sim2.SimModel
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.util.ConstantNames
import app.util4.ModelNameUtils
import calllog.ui.ServiceHelper
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import contacts.source.PhoneAccountModel
import device.config.DeviceConfigurationModel
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import app.parcel4.StringFormatter
import videocall.EnumOrdinalMap as SwitchCaseMap

class VzwVideoCallIcons(context: Context, imsManager: ImsManagerDependency, callModelUiManager: CallModelUiManager, imsCheckCurrentState: ServiceHelper, statusWarningDialog: ContactPhotoHelper) : ImsVideoCallIconPolicy(context, imsManager, callModelUiManager, false) {

    val imsCheckCurrentState = imsCheckCurrentState
    val statusWarningDialog = statusWarningDialog

    /**
     * Turns an IMS status code into an action by mapping it through
     * StringFormatter.toStatusOrdinal and SwitchCaseMap.ORDINAL_MAP to a position. A result of 0
     * becomes -1, which matches no branch, so nothing happens. Positions 1 to 3 re-check the
     * status when the preference is set and otherwise show the dialog. Positions 4 to 8 always
     * show the dialog, 9 places or schedules the call, 10 only logs, and any other value is
     * ignored.
     */
    override fun logVideoCallStatus(view: View?, activity: Activity, callee: Callee, number: String?, imsType: Int, result: Int, model: ImsVideoCallCommon?, slotId: Int) {
        // Read from the default shared preferences, with false when the key is absent; true makes
        // positions 1 to 3 re-check the status instead of prompting.
        val intValue = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("doNotShowLvcSettingOff", false)
        Logger2.m("RCS-ImsUiVideoCallVzw", "status is : " + ConstantNames.callStatusName(result) + ", doNotShowLvcSettingOffDialog : " + intValue)
        val position = if (result == 0) -1 else SwitchCaseMap.ORDINAL_MAP[StringFormatter.toStatusOrdinal(result)]
        val helper = this.imsManagerDependency.imsManager
        val dependency = this.imsManagerDependency
        // When network status 4 holds on slotId, the video call type is set if status 8 does not
        // hold, and the flow then continues as for position 2. When status 4 fails, the status is
        // re-checked with checkImsState(1, ...) and handled again whatever the preference says.
        if (position == 1) {
            if (dependency.imsModel.checkNetworkStatus(4, slotId)) {
                if (!dependency.imsModel.checkNetworkStatus(8, slotId)) {
                    val model2 = dependency.settingModel as SettingModelImpl
                    model2.setVideoCallType(slotId)
                }
                if (intValue) {
                    val status = helper.checkImsState(3, true, imsType)
                    // The fresh status goes back through this method, so the recursion stops only
                    // once it maps to a position that does not re-check.
                    logVideoCallStatus(view, activity, callee, number, imsType, status, model, slotId)
                } else {
                    showVideoCallDialog(view, activity, callee, number, 0, imsType, model, slotId)
                }
            } else {
                val wifiCalling = helper.checkImsState(1, true, imsType)
                logVideoCallStatus(view, activity, callee, number, imsType, wifiCalling, model, slotId)
            }
        } else if (position == 2) {
            if (!dependency.imsModel.checkNetworkStatus(8, slotId)) {
                val model3 = dependency.settingModel as SettingModelImpl
                model3.setVideoCallType(slotId)
            }
            // For position 2, setVideoCallType (when needed) and refreshNetworkCache(true) both
            // run before the re-check or the dialog is reached.
            dependency.imsManager.imsModel.refreshNetworkCache(true)
            if (intValue) {
                val status2 = helper.checkImsState(3, true, imsType)
                logVideoCallStatus(view, activity, callee, number, imsType, status2, model, slotId)
            } else {
                showVideoCallDialog(view, activity, callee, number, 1, imsType, model, slotId)
            }
        } else if (position == 3) {
            if (intValue) {
                val status3 = helper.checkImsState(3, true, imsType)
                logVideoCallStatus(view, activity, callee, number, imsType, status3, model, slotId)
            } else {
                showVideoCallDialog(view, activity, callee, number, 2, imsType, model, slotId)
            }
        } else if (position == 4) {
            showVideoCallDialog(view, activity, callee, number, 3, imsType, model, slotId)
        } else if (position == 5) {
            showVideoCallDialog(view, activity, callee, number, 4, imsType, model, slotId)
        } else if (position == 6) {
            showVideoCallDialog(view, activity, callee, number, 5, imsType, model, slotId)
        } else if (position == 7) {
            showVideoCallDialog(view, activity, callee, number, 12, imsType, model, slotId)
        } else if (position == 8) {
            showVideoCallDialog(view, activity, callee, number, 13, imsType, model, slotId)
        } else if (position != 9) {
            if (position == 10) {
                Logger2.m("RCS-ImsUiVideoCallVzw", "Invalid status")
            }
        } else if (isVideoCallRestricted(slotId)) {
            ImsVideoCallIconPolicy.Companion.bindVideoCallButton(view, activity, slotId)
        } else if (dependency.imsManager.isVideoCallingPossible(slotId)) {
            Logger2.m("RCS-ImsUiVideoCallVzw", "placeVoLTEVideoCall now")
            this.callModelUiManager.placeVideoCallWithAccount(callee, Integer.valueOf(imsType))
        } else {
            Logger2.x("RCS-ImsUiVideoCallVzw", "placeVoLTEVideoCall with setup flag >> ")
            // helper is the same imsManager object, so the handler's imsManager and
            // imsCheckCurrentState are one instance; model becomes its dialerContext.
            val target = VideoCallHandler(callee, dependency.imsManager, this.callModelUiManager, imsType, helper, model, this.statusWarningDialog, slotId)
            val weak = WeakReference(target)
            // get() cannot return null here because target is still a strong local reference;
            // after that, the queued message keeps the handler reachable.
            val handler = weak.get()
            if (handler != null) {
                // The first message has what 0 and carries the activity, which starts the 1500 ms
                // retry cycle in VideoCallHandler.
                handler.sendMessageDelayed(handler.obtainMessage(0, activity), 1500)
            }
        }
    }

    /**
     * Only imsType 4 or 50 gets an icon; any other value returns an empty VideoCallIconData. For
     * those two types, an active CMC call on a capable device gives the dimmed standard drawable.
     * Otherwise needToShowDimIcon picks the tint and iconStyle, while the preferred-SIM and
     * isVowifiEnabled check picks the drawable.
     */
    override fun getDialerVideoCallIconResId(imsType: Int, isVideoButtonAvailable: Boolean, isVideoCallEnabled: Boolean, isCmcCallActive: Boolean, slotId: Int): VideoCallIconData {
        Logger2.m("RCS-ImsUiVideoCallVzw", ModelNameUtils.buildStringWithIntBool("getDialerVideoCallIconResId imsType : ", imsType, ", isVideoButtonAvailable : ", isVideoButtonAvailable, ", isCmcCallActive : ").append(isCmcCallActive).append(", slotId : ").append(slotId).toString())
        val dimIconData = VideoCallIconData()
        if (imsType == 4 || imsType == 50) {
            if (isVideoCallCapable() && isCmcCallActive) {
                dimIconData.icon = TintedIcon(2131231586, 2131100037)
                dimIconData.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                return dimIconData
            }
            if (needToShowDimIcon(slotId)) {
                // The alternate drawable is used only when the preferred SIM is not set to always
                // ask and isVowifiEnabled holds for slotId; the other icon methods apply the same
                // rule.
                if (!(this.imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk() && this.imsManagerDependency.imsManager.isVowifiEnabled(slotId)) {
                    dimIconData.icon = TintedIcon(2131231589, 2131100037)
                } else {
                    dimIconData.icon = TintedIcon(2131231586, 2131100037)
                }
                dimIconData.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
            } else {
                if (!(this.imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk() && this.imsManagerDependency.imsManager.isVowifiEnabled(slotId)) {
                    dimIconData.icon = TintedIcon(2131231589, 2131100028)
                } else {
                    dimIconData.icon = TintedIcon(2131231586, 2131100028)
                }
                dimIconData.iconStyle = CallAppChoice.DEFAULT_PHONE
            }
        }
        return dimIconData
    }

    /**
     * The checks run in order. A capable device with a CMC phone account and a valid networkType
     * (not imsType) gets the dimmed icon. Next, a slot that fails isVtCallEnabled3, which is this
     * class's override and so also needs isEabMenuShown, gets an empty VideoCallIconData.
     * Otherwise needToShowDimIcon chooses between the dimmed and the normal icon.
     */
    override fun resolveVideoCallIcon(number: String, imsType: Int, slotId: Int, networkType: Int): VideoCallIconData {
        Logger2.x("RCS-ImsUiVideoCallVzw", "getVideoCallIcon number : $number")
        val dimIconData = VideoCallIconData()
        val isValidImsType = ImsVideoCallCommon.isValidImsType(networkType)
        if (isVideoCallCapable() && (this.imsManagerDependency.phoneAccountModel as PhoneAccountModel).hasCmcPhoneAccount() && isValidImsType) {
            return getVideoCallVzwDimIcon(imsType, slotId)
        }
        if (!isVtCallEnabled3(slotId)) {
            return dimIconData
        }
        return if (needToShowDimIcon(slotId)) {
            getVideoCallVzwDimIcon(imsType, slotId)
        } else {
            Logger2.m("RCS-ImsUiVideoCallVzw", "getVideoCallVzwIcon imsType : " + imsType)
            if (!(this.imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk() && this.imsManagerDependency.imsManager.isVowifiEnabled(slotId)) {
                val data = VideoCallIconData(TintedIcon(2131231646, 2131100036), CallAppChoice.DEFAULT_PHONE)
                // isVisible is set only for the alternate drawable; the plain one keeps the
                // VideoCallIconData default.
                data.isVisible = true
                data
            } else {
                VideoCallIconData(TintedIcon(2131231643, 2131100036), CallAppChoice.DEFAULT_PHONE)
            }
        }
    }

    /**
     * Always true whatever the arguments, which are only logged.
     */
    override fun isDialerVideoButtonAvailable2(searchNumber: String?, resultNumber: ArrayList<*>, imsType: Int, slotId: Int): Boolean {
        Logger2.x("RCS-ImsUiVideoCallVzw", "isDialerVideoButtonAvailable searchNumber : " + searchNumber + ", resultNumber : " + resultNumber)
        return true
    }

    override fun isAnyVtCallEnabled(): Boolean {
        val slotId = if ((this.imsManagerDependency.simModel as SimModel).isMultiSimModel()) (this.imsManagerDependency.telephonyModel as TelephonyModel).getSlotSubscriptionId() else 0
        // Calls super directly, so the rule matches isVtCallEnabled3 below: base enablement and
        // isEabMenuShown must both hold, on getSlotSubscriptionId's slot for multi-SIM models and
        // on slot 0 otherwise.
        val eabMenuShow = super.isVtCallEnabled3(slotId) && this.imsManagerDependency.imsManager.isEabMenuShown(slotId)
        DebugLog.logBoolean("isVtCallEnabled : ", "RCS-ImsUiVideoCallVzw", eabMenuShow)
        return eabMenuShow
    }

    override fun isVtCallEnabled3(slotId: Int): Boolean {
        val eabMenuShow = super.isVtCallEnabled3(slotId) && this.imsManagerDependency.imsManager.isEabMenuShown(slotId)
        DebugLog.logFormatted("isVtCallEnabled(", slotId, ") rev : ", eabMenuShow, "RCS-ImsUiVideoCallVzw")
        return eabMenuShow
    }

    /**
     * A click on a slot with TTY on ends silently. During an active call on slot 0 or 1 the call
     * is placed at once; otherwise status 13 is checked and handed to logVideoCallStatus.
     */
    override fun setOnClickVtButton(imsClickVtButtonData: ImsClickVtButtonData, model: ImsVideoCallCommon?) {
        Logger2.m("RCS-ImsUiVideoCallVzw", "setOnClickVtButton, fromDialer : " + imsClickVtButtonData.touchEnabled + ", accountHandle : " + imsClickVtButtonData.simSlot)
        if ((this.imsManagerDependency.deviceConfigurationModel as DeviceConfigurationModel).isTtyOn(imsClickVtButtonData.position)) {
            return
        }
        if ((this.imsManagerDependency.telephonyModel as TelephonyModel).isCalling2(0) || this.imsManagerDependency.telephonyModel.isCalling2(1)) {
            Logger2.m("RCS-ImsUiVideoCallVzw", "Place video call directly in cse of Add Call")
            this.callModelUiManager.placeVideoCallWithAccount(imsClickVtButtonData.callee, imsClickVtButtonData.simSlot)
        } else {
            val checkState = this.imsManagerDependency.imsManager.checkImsState(13, false, imsClickVtButtonData.position)
            val anchorView = imsClickVtButtonData.anchorView!!
            val number = imsClickVtButtonData.number
            val simSlot = imsClickVtButtonData.simSlot
            val position = imsClickVtButtonData.position
            // Mind the argument order: simSlot fills the imsType parameter and position fills
            // slotId, matching how position is used for the TTY and checkImsState calls above.
            logVideoCallStatus(anchorView, imsClickVtButtonData.activity, imsClickVtButtonData.callee, number, simSlot, checkState, model, position)
        }
    }

    /**
     * Uses the standard drawable when the preferred SIM is always-ask or isVowifiEnabled fails,
     * and the alternate drawable with isVisible set otherwise; both cases use the same dimmed tint
     * and DEFAULT_PHONE_DIMMED.
     */
    fun getVideoCallVzwDimIcon(imsType: Int, slotId: Int): VideoCallIconData {
        val dimIconData: VideoCallIconData
        DebugLog.logWithInt(imsType, "getVideoCallVzwDimIcon imsType : ", "RCS-ImsUiVideoCallVzw")
        if ((this.imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk() || !this.imsManagerDependency.imsManager.isVowifiEnabled(slotId)) {
            dimIconData = VideoCallIconData(TintedIcon(2131231643, 2131100037), CallAppChoice.DEFAULT_PHONE_DIMMED)
        } else {
            dimIconData = VideoCallIconData(TintedIcon(2131231646, 2131100037), CallAppChoice.DEFAULT_PHONE_DIMMED)
            dimIconData.isVisible = true
        }
        return dimIconData
    }

    /**
     * Starts dimmed and clears that only when TTY is off, network statuses 4 and 8 both hold, and
     * none of three rules fires. The rules are isVowifiEnabled false with status 2 absent,
     * isKoreanRoaming with data roaming off, or a restricted slot. Example: with TTY on, it
     * returns true after one check. The early returns skip the log below.
     */
    fun needToShowDimIcon(slotId: Int): Boolean {
        var isDimmed = true
        if (!(this.imsManagerDependency.deviceConfigurationModel as DeviceConfigurationModel).isTtyOn(slotId) && this.imsManagerDependency.imsModel.checkNetworkStatus(4, slotId) && this.imsManagerDependency.imsModel.checkNetworkStatus(8, slotId)) {
            if (!this.imsManagerDependency.imsManager.isVowifiEnabled(slotId) && !this.imsManagerDependency.imsModel.checkNetworkStatus(2, slotId)) {
                return true
            }
            if ((this.imsManagerDependency.telephonyModel as TelephonyModel).isKoreanRoaming() && !this.imsManagerDependency.imsManager.imsModel.getDataRoamingEnabled(slotId)) {
                return true
            }
            if (isVideoCallRestricted(slotId)) {
                return true
            }
            isDimmed = false
        }
        DebugLog.logBoolean("needToShowDimIcon : ", "RCS-ImsUiVideoCallVzw", isDimmed)
        return isDimmed
    }

    /**
     * Shows the status warning dialog with the given type. A non-empty number that differs from
     * the resource string is shown as it is; otherwise the callee's phone number, formatted for
     * the geo model's country ISO, is shown instead. activity and callee must be non-null and
     * activity must be an AppCompatActivity, or the !! and the cast throw.
     */
    fun showVideoCallDialog(view: View?, activity: Activity?, callee: Callee?, number: String?, type: Int, imsType: Int, model: ImsVideoCallCommon?, slotId: Int) {
        Logger2.x("RCS-ImsUiVideoCallVzw", "isInstanceOfActivity : true")
        if (number != null && number.length != 0) {
            if (!StringUtils.isEqual(activity!!.getResources().getString(2131952587), number, true)) {
                // imsManager is passed for both the imsManager and the imsCheckCurrentState
                // parameters, here and in the fallback call.
                ContactPhotoHelper.showStatusWarningDialog(view,
                    (activity as AppCompatActivity).supportFragmentManager, callee!!,
                    number,
                    type,
                    true,
                    Integer.valueOf(imsType),
                    this.imsManagerDependency.imsManager,
                    this.imsManagerDependency.imsManager,
                    model,
                    slotId)
                return
            }
        }
        // Hidden or empty number: show the dialog with the callee's formatted number instead
        val simplifiedCountryIso = (this.imsManagerDependency.geoModel as CountryCodeResolver).getCountryIso()
        val phoneNumber = callee!!.phoneNumber
        val alphaPattern: Pattern = PhoneNumberHelper.alphaPattern
        val formatNumber = PhoneNumberUtils.formatNumber(phoneNumber, simplifiedCountryIso)
        val fragmentManager = (activity as AppCompatActivity).supportFragmentManager
        val imsManager = this.imsManagerDependency.imsManager
        val dialerContext = model
        ContactPhotoHelper.showStatusWarningDialog(view, fragmentManager, callee, formatNumber, type, true, Integer.valueOf(imsType), imsManager, imsManager, dialerContext, slotId)
    }
}
