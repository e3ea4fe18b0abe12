/*
 * Replaces the base icon rules, with variant selecting which set applies. Variant 0 first asks
 * RcsMessageManager for its RCS mode. If the mode is capable and the number is not the user's own,
 * it runs a lookup task on a scheduler and blocks up to one second for the answer, and a true
 * answer returns the RCS icon at once. Otherwise it falls back to a capability check that accepts
 * 6 or 7. Any other variant mirrors the base helper but always queries type 50 and also accepts 7.
 * The private extensions at the end supply the SIM and slot lookups the branches call.
 */
package rcs.icon

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.PhoneNumbers
import app.sim2.SimModel
import app.contacts.tasks.DataLoadTask
import app.data.ContactLoadHandler
import app.dispatch.SchedulerSetup
import app.factory3.CommonUtils
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import dialer.TelephonyDataSource
import rcs.capability.CapabilityChecker
import app.rcs.manager.RcsMessageManager
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import app.text.DebugLog
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Single

class RegionalImsMessageIconHelper(
    dep: ImsManagerDependency,
    manager: RcsMessageManager,
    val variant: Int
) : ImsMessageIconHelper(dep, manager) {

    /**
     * For variant 0, this can block the calling thread for the lookup below.
     */
    override fun getImsMsgIcon(number: String?, imsType: Int, sub: Int): TintedIcon {
        when (variant) {
            0 -> {
                Logger2.info("RCS-ImsUiMessageKor", "getImsMsgIcon number : " + SensitiveDataFormatter.maskValue(number) + ", imsType : " + imsType)
                var icon = ImsMessageIconHelper.getMessageIcon(imsType)
                val imsDep = imsManagerDependency
                if (imsDep.imsManager.isImsMessageEnabled(sub)) {
                    var showRcs = false
                    // For the one operator code checked here, the RCS-mode lookup is skipped and
                    // control goes straight to the capability check.
                    if ("KTT" != CscFeatureUtil.getOperatorCode()) {
                        val rcsMgr = rcsMessageManager
                        val mode = rcsMgr.queryRcsMode()
                        // The mode pair is read as the feature and the needed capability, and both
                        // must be positive. A non-Int value makes the cast throw.
                        val feature = mode.first as Int
                        val need = mode.second as Int
                        if (feature > 0 && need > 0) {
                            DebugLog.logWithInts(feature, need, "rcsFeature is : ", " rcsNeededCapability is : ", "RCS-RcsMessageManager")
                            val conf = rcsMgr.config
                            DebugLog.logWithString("isRcsEnabled number : ", SensitiveDataFormatter.maskValue(number), "RCS-RcsMessageManager")
                            // A null or empty number leaves showRcs false and falls through to the
                            // capability check.
                            if (number != null && number.isNotEmpty()) {
                                val isoProvider = conf as CountryIsoProvider
                                // The caller's number and the user's own number, read from the
                                // default SMS subscription's slot, are both put in national form
                                // with the same country ISO so they can be compared.
                                val normalized = PhoneNumbers.formatNationalNumber(number, isoProvider.getCountryIso())
                                val repo = (rcsMgr.capabilityConfig as SimModel).telephonySource as TelephonyDataSource
                                val raw = repo.getPhoneNumber(repo.getSlotId2(repo.getDefaultSmsSubscriptionId()))
                                val own = if (raw != null) {
                                    Logger2.info("SimModel", "phoneNumber : " + SensitiveDataFormatter.maskValue(raw))
                                    PhoneNumbers.formatNationalNumber(raw, isoProvider.getCountryIso())
                                } else {
                                    PhoneNumbers.formatNationalNumber(null, isoProvider.getCountryIso())
                                }
                                // Only numbers other than the user's own are checked, with a 1 s timeout
                                if (normalized == null || normalized.isEmpty() || own == null || own.isEmpty() || normalized != own) {
                                    // need2 comes from a fresh queryRcsMode call, not from need.
                                    val need2 = rcsMgr.queryRcsMode().second as Int
                                    val task = DataLoadTask(rcsMgr, number, normalized, need2, 2)
                                    val single = Single.fromCallable(task)
                                    // The task is subscribed on the shared scheduler, while
                                    // blockingGet waits on the current thread.
                                    val sched = CommonUtils.subscribeOnScheduler(SchedulerSetup.schedulers, single)
                                    val delayed = sched.timeout(1000L, TimeUnit.MILLISECONDS)
                                    val handler = ContactLoadHandler(27)
                                    // The result is awaited synchronously, so this method does not
                                    // return before it arrives.
                                    // A timeout (or any error) reads as "not RCS" (handler kind 27 gives false).
                                    showRcs = delayed.onErrorReturn { e -> handler.apply(e) }.blockingGet() as Boolean
                                } else {
                                    Logger2.debug("RCS-RcsMessageManager", "My number does not support RCS chat")
                                }
                            } else {
                                Logger2.debug("RCS-RcsMessageManager", "isRcsEnabledNumber : Number is empty")
                            }
                            // Only a true lookup returns early. A false one still reaches the
                            // capability check, so the number can get the RCS icon from capability
                            // 6 or 7.
                            if (showRcs) {
                                return getRcsIcon(imsType)
                            }
                        } else {
                            Logger2.debug("RCS-RcsMessageManager", "RCS message is NOT capable")
                        }
                    }
                    // This is reached when the operator skips the lookup, the mode is not capable,
                    // or the lookup answers false. Unlike the other variant, it has no RCS-setting
                    // check.
                    if (imsDep.imsManager.isRcsMessageEnabled(sub)) {
                        val checker = imsDep.capabilityManager
                        // The capability mask depends on the operator code, and the query type is
                        // always 50.
                        val mask = if ("KTT" == CscFeatureUtil.getOperatorCode()) 4L else 2097152L
                        val cap = (checker as CapabilityChecker).checkMessageCapability(50, sub, mask, number)
                        DebugLog.logWithInt("capability = ", cap, "RCS-ImsUiMessageKor")
                        // Capability 6 or 7 qualifies here, whereas the base helper accepts only
                        // 6.
                        val isRcs = (cap == 6 || cap == 7) && !ImsMessageIconHelper.isKnoxOrSecureFolder()
                        if (isRcs) {
                            icon = getRcsIcon(imsType)
                        }
                    }
                }
                return icon
            }
            else -> {
                Logger2.info("RCS-ImsUiMessageTmb", "getImsMsgIcon number : " + SensitiveDataFormatter.maskValue(number))
                var icon = ImsMessageIconHelper.getMessageIcon(imsType)
                val imsDep = imsManagerDependency
                if (imsDep.imsManager.isImsMessageEnabled(sub)) {
                    val imsManager = imsDep.imsManager
                    val imsModel = imsManager.imsModel
                    // Slots 0 and 1 are queried directly, and any other sub goes through
                    // getActiveSimSlot, which returns defaultRcsSlot, as in the base helper.
                    val rcsSettingEnabled = when (sub) {
                        0 -> imsModel.isRcsSettingEnabled(0)
                        1 -> imsModel.isRcsSettingEnabled(1)
                        else -> imsModel.isRcsSettingEnabled(imsManager.getActiveSimSlot())
                    }
                    if (rcsSettingEnabled && imsDep.imsManager.isRcsMessageEnabled(sub)) {
                        val checker = imsDep.capabilityManager
                        // Type 50 is used whatever the video calling state, unlike the base
                        // helper.
                        val cap = (checker as CapabilityChecker).checkMessageCapability(50, sub, 4L, number)
                        DebugLog.logWithInt("capability = ", cap, "RCS-ImsUiMessageTmb")
                        val isRcs = (cap == 6 || cap == 7) && !ImsMessageIconHelper.isKnoxOrSecureFolder()
                        if (isRcs) {
                            icon = getRcsIcon(imsType)
                        }
                    }
                }
                return icon
            }
        }
    }

    /**
     * Variant 0 uses chat drawables with the chatting-plus tint, and other variants keep the base
     * icons.
     */
    override fun getRcsIcon(imsType: Int): TintedIcon {
        return when (variant) {
            0 -> {
                DebugLog.traceWithInt("getRcsIcon imsType : ", imsType, "RCS-ImsUiMessageKor")
                when (imsType) {
                    0 -> TintedIcon(R.drawable.phone_logs_ic_swip_msg_chat_wrapper, -1)
                    4 -> TintedIcon(R.drawable.phone_keypad_ic_chat, R.color.ims_message_rcs_chatting_plus_icon_color)
                    else -> TintedIcon(R.drawable.phone_expand_ic_chat, R.color.ims_message_rcs_chatting_plus_icon_color)
                }
            }
            else -> super.getRcsIcon(imsType)
        }
    }
}

// The SIM model's telephony source, as RegionalImsMessageIconHelper names it: SimModel's simInfo,
// which SimModel itself reads as the TelephonyDataSource.
private val SimModel.telephonySource: Any get() = simInfo

/**
 * Gives getDefaultSmsSubId the name used in the number lookup above.
 */
private fun TelephonyDataSource.getDefaultSmsSubscriptionId(): Int = getDefaultSmsSubId()

// The slot for a slot id other than 0 and 1: the same rule as the base helper (the RCS slot).
private fun app.ims.ImsStatusChecker.getActiveSimSlot(): Int = defaultRcsSlot()
