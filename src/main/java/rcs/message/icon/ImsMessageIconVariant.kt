/*
 * Holds two alternative rules for choosing the message icon, and variant selects between them: 0
 * takes the first branch of each method, any other value the second. Variant 0 may first ask the
 * RCS message manager, in the background, whether the number supports RCS chat, and returns the
 * RCS icon at once if it does. Otherwise it falls back to a capability check that accepts results
 * 6 or 7. Other variants repeat the base class check with 50 as the type argument and also accept
 * 7. Both paths start from the base class's plain icon and only ever replace it with getRcsIcon.
 */
package rcs.message.icon

import app.Logger2
import app.common.PhoneNumberHelper
import app.datasource.DataSourceTask
import app.datasource.RcsMessageManager
import app.geomodel.CountryCodeResolver
import app.rcs.capability.ContactsCapabilityManager
import app.sim2.SimModel
import app.text.DebugLog
import app.util4.ModelNameUtils
import callbacks.CallbackHandler
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.util.CscFeatureUtil
import dialer.TelephonyDataSource
import schedulers.WorkerSchedulers
import single.FallbackSingle
import single.TaskSingle
import app.dispatch.SchedulerSetup
import java.util.concurrent.TimeUnit

class ImsMessageIconVariant(
    imsManagerDependency: ImsManagerDependency,
    rcsMessageManager: RcsMessageManager,
    val variant: Int
) : ImsMessageIconProvider(imsManagerDependency, rcsMessageManager) {

    /**
     * i picks the icon and i2 goes to every enabled and capability check; for variant 0 this call
     * may block the caller during a background lookup.
     */
    override fun getImsMessageIcon(str: String?, i: Int, i2: Int): TintedIcon {
        var messageIcon: TintedIcon
        when (this.variant) {
            0 -> {
                Logger2.info("RCS-ImsUiMessageKor", "getImsMsgIcon number : $str, imsType : $i")
                messageIcon = ImsMessageIconProvider.getMessageIcon(i)
                if (this.imsManagerDependency.imsManager.isImsMessageEnabled(i2)) {
                    var z = false
                    // Operator style KTT skips the manager lookup entirely and relies only on the
                    // capability check further down.
                    if ("KTT" != CscFeatureUtil.getImsOpStyle()) {
                        // first holds the RCS feature and second the needed capability, as the
                        // debug log names them; both must be positive to continue.
                        val pair = this.rcsMessageManager.resolveRcsMode()
                        val rcsFeatureInfo = pair.first as Int
                        val imsServiceCapability = pair.second as Int
                        if (rcsFeatureInfo > 0 && imsServiceCapability > 0) {
                            DebugLog.debugPair(
                                "rcsFeature is : ",
                                rcsFeatureInfo,
                                " rcsNeededCapability is : ",
                                imsServiceCapability,
                                "RCS-RcsMessageManager"
                            )
                            Logger2.info("RCS-RcsMessageManager", "isRcsEnabled number : $str")
                            // An empty or null number is only logged; control then falls through
                            // to the capability check at the end of this branch.
                            if (str == null || str.isEmpty()) {
                                Logger2.warn(
                                    "RCS-RcsMessageManager",
                                    "isRcsEnabledNumber : Number is empty"
                                )
                            } else {
                                val countryCodeResolver =
                                    this.rcsMessageManager.rcsConfig as CountryCodeResolver
                                val formatNationalNumber: String? =
                                    PhoneNumberHelper.formatNationalNumber(str, countryCodeResolver.getCountryIso())
                                val simModel: SimModel = this.rcsMessageManager.featureSettings as SimModel
                                val subId: TelephonyDataSource = simModel.simInfo as TelephonyDataSource
                                // Number of the SIM in the default SMS subscription's slot, read
                                // so it can be compared with the number asked about.
                                var phoneNumber: String? =
                                    subId.getPhoneNumber(
                                        subId.getSlotId2(subId.getDefaultSmsSubId())
                                    )
                                if (phoneNumber != null) {
                                    Logger2.info("SimModel", "phoneNumber : $phoneNumber")
                                }
                                val formatNationalNumber2: String? =
                                    PhoneNumberHelper.formatNationalNumber(phoneNumber, countryCodeResolver.getCountryIso())
                                // The lookup runs unless both numbers format to the same non-empty
                                // national form, that is, unless the number asked about is the
                                // SIM's own number. Failed formatting on either side also triggers
                                // the lookup.
                                if (formatNationalNumber.isNullOrEmpty()
                                    || formatNationalNumber2.isNullOrEmpty()
                                    || formatNationalNumber != formatNationalNumber2
                                ) {
                                    // Calls resolveRcsMode again and takes its second value,
                                    // rather than reusing imsServiceCapability.
                                    val i3: Int = (this.rcsMessageManager.resolveRcsMode().second as Number).toInt()
                                    // The task receives the raw number, its national form and the
                                    // capability just read.
                                    val callableDispatch: DataSourceTask = DataSourceTask(
                                        this.rcsMessageManager,
                                        str,
                                        formatNationalNumber,
                                        i3
                                    )
                                    val taskSingle = TaskSingle(callableDispatch, 2)
                                    // Runs the capability lookup in the background and waits at most one second
                                    val timedSingle = taskSingle.subscribeOn(WorkerSchedulers.scheduler)
                                        .timeout(1000L, TimeUnit.MILLISECONDS)
                                    val fallbackHandler = CallbackHandler(8)
                                    // blockingGet holds the calling thread until the wrapped
                                    // single yields a value, and that value is cast to Boolean.
                                    z = FallbackSingle(timedSingle, fallbackHandler, null).blockingGet() as Boolean
                                } else {
                                    Logger2.warn(
                                        "RCS-RcsMessageManager",
                                        "My number does not support RCS chat"
                                    )
                                }
                                // A positive answer returns the RCS icon straight away and skips
                                // the capability check below.
                                if (z) {
                                    return getRcsIcon(i)
                                }
                            }
                        } else {
                            Logger2.warn(
                                "RCS-RcsMessageManager",
                                "RCS message is NOT capable"
                            )
                        }
                    }
                    // Reached for KTT, for a skipped lookup and for a false answer.
                    if (this.imsManagerDependency.imsManager.isRcsMessageEnabled(i2)) {
                        // The third argument depends only on the operator style: 4 for KTT,
                        // otherwise 2097152.
                        val imsServiceCapability3: Int =
                            if ("KTT" == CscFeatureUtil.getImsOpStyle()) 4 else 2097152
                        val capabilityManager = this.imsManagerDependency.capabilityManager
                        val messageCapability =
                            (capabilityManager as ContactsCapabilityManager).checkMessageCapability(
                                50,
                                i2,
                                imsServiceCapability3.toLong(),
                                str
                            )
                        ModelNameUtils.logInfoWithInt(
                            messageCapability,
                            "capability = ",
                            "RCS-ImsUiMessageKor"
                        )
                        // Unlike the base class, 7 is accepted as well as 6; Knox and secure
                        // folder modes still keep the plain icon.
                        if ((messageCapability == 6 || messageCapability == 7)
                            && !ImsMessageIconProvider.Companion.isKnoxOrSecuredFolder()
                        ) {
                            messageIcon = getRcsIcon(i)
                        }
                    }
                }
                return messageIcon
            }
            else -> {
                Logger2.info("RCS-ImsUiMessageTmb", "getImsMsgIcon number : $str")
                messageIcon = ImsMessageIconProvider.getMessageIcon(i)
                if (this.imsManagerDependency.imsManager.isImsMessageEnabled(i2)) {
                    // Same index rule as the base class: 0 and 1 are passed as they are, and any
                    // other i2 becomes simCount.
                    val isRcsSettingEnabled = when (i2) {
                        0 -> this.imsManagerDependency.imsManager.imsModel.isRcsSettingEnabled(0)
                        1 -> this.imsManagerDependency.imsManager.imsModel.isRcsSettingEnabled(1)
                        else -> this.imsManagerDependency.imsManager.imsModel.isRcsSettingEnabled(
                            this.imsManagerDependency.imsManager.simCount
                        )
                    }
                    val imsManager = this.imsManagerDependency.imsManager
                    if (isRcsSettingEnabled && imsManager.isRcsMessageEnabled(i2)) {
                        val capabilityManager = this.imsManagerDependency.capabilityManager
                        // Differs from the base class only in always passing 50, whether or not
                        // video calling is available, and in accepting 7 below.
                        val messageCapability =
                            (capabilityManager as ContactsCapabilityManager).checkMessageCapability(
                                50,
                                i2,
                                4L,
                                str
                            )
                        ModelNameUtils.logInfoWithInt(
                            messageCapability,
                            "capability = ",
                            "RCS-ImsUiMessageTmb"
                        )
                        if ((messageCapability == 6 || messageCapability == 7)
                            && !ImsMessageIconProvider.Companion.isKnoxOrSecuredFolder()
                        ) {
                            messageIcon = getRcsIcon(i)
                        }
                    }
                }
                return messageIcon
            }
        }
    }

    override fun getRcsIcon(i: Int): TintedIcon {
        val messageIcon: TintedIcon
        // Other variants use the base class icons unchanged.
        when (this.variant) {
            0 -> {
                DebugLog.debugWithInt(
                    i,
                    "getRcsIcon imsType : ",
                    "RCS-ImsUiMessageKor"
                )
                // Variant 0 has its own drawables and tint; type 0 keeps tint -1, and every type
                // other than 0 and 4 shares the last icon.
                messageIcon = when (i) {
                    0 -> TintedIcon(2131231686, -1)
                    4 -> TintedIcon(2131231580, 2131100033)
                    else -> TintedIcon(2131231565, 2131100033)
                }
                return messageIcon
            }
            else -> return super.getRcsIcon(i)
        }
    }
}
