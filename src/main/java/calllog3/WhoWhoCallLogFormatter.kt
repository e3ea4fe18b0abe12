/*
 * Extends the spam formatter for WhoWho and KT scam detection. init first runs the parent init,
 * then resolves serviceProvider from two lazily read Booleans and a RallaTor setting, and reads
 * ktScamServiceProvider from a system setting. isScamCandidate is the shared test for WhoWho scam
 * calls; the row icons, scam badge, smart icon and display name all consult it. serviceProvider
 * picks the provider name that isRallaTorAllowed accepts. ktScamServiceProvider splits scam
 * handling between isBlockedCall (1 or unset) and isScamCandidate (0).
 */
package calllog3

import app.calllog.variant.CallLogUtils
import android.content.Context
import android.provider.Settings
import app.calllog4.BaseCallLog as CallLog
import app.calllog4.CallLogGroup
import app.calllog4.StirShakenStatus
import app.phone.AppServices
import app.common.util.AppUtils
import app.common.util.DataUsageUtils
import app.contacts.list2.LazyProvider
import app.calllog4.CallLogViewItem
import app.settings.SettingModel as SettingModelImpl
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.model.data.TintedIcon
import app.regex.StringUtils

class WhoWhoCallLogFormatter(context: Context, modelSet: AppServices, isMultiSimEnabled: Boolean) : SpamCallLogFormatter(context, modelSet, isMultiSimEnabled) {

    @JvmField
    val isScamDetectionCapable = DataUsageUtils.createLazy(LazyProvider(29))

    /**
     * Resolves to true only when the first CSC feature equals "whowho"; see ServiceSupplier id 0.
     */
    @JvmField
    val isWhoWhoEnabled = DataUsageUtils.createLazy(ServiceSupplier(0))

    /**
     * Set by init: 0 means WhoWho, 1 is matched as "Hiya" in isRallaTorAllowed, and -1 means none.
     * It stays -1 until init runs.
     */
    @JvmField
    var serviceProvider = -1

    /**
     * Set by init; it is -1 until then, and also when the system setting is absent.
     */
    @JvmField
    var ktScamServiceProvider = -1

    override fun init() {
        super.init()
        // WhoWho takes precedence; otherwise a scam-capable device uses the RallaTor setting's KT
        // provider; otherwise -1. Each lazy value is cast to Boolean.
        serviceProvider = if (isWhoWhoEnabled.value as Boolean) {
            0
        } else if (isScamDetectionCapable.value as Boolean) {
            (modelSet.getRallaTorModel().settings as SettingModelImpl).ktSpamCallServiceProvider
        } else {
            -1
        }
        val contentResolver = (modelSet.getSettingModel() as SettingModelImpl).store.contentResolver
        // The -1 default is returned when the setting does not exist or is not a valid integer.
        this.ktScamServiceProvider = Settings.System.getInt(contentResolver, "kt_scam_detection_service_provider", -1)
    }

    override fun bindCallLogRow(item: CallLogViewItem, callLogGroup: CallLogGroup) {
        val i: Int
        var i4: Int
        var i2: Int
        super.bindCallLogRow(item, callLogGroup)
        val firstCallLog = callLogGroup.firstCallLog
        val number = firstCallLog.number
        var i3 = -1
        var i5 = 1
        // Numbers containing "*77" get the dual-number icon; a null number gets -1.
        if (number == null || !StringUtils.containsText(number, "*77")) {
            i = -1
        } else {
            i = R.drawable.phone_logs_ic_kt_dual_number
        }
        item.dualNumberIcon = i
        // Only voicemail items under WhoWho (provider 0) get a reputation icon: 1 gives safe, 2 or
        // 3 give spam, 4 gives share, and any other value, such as 0, gives shop.
        if (item.isVoicemail && this.serviceProvider == 0) {
            when (firstCallLog.rallaTorData.getSpamReputation()) {
                1 -> {
                    i4 = R.drawable.phone_recents_whowho_ic_safe
                }
                2, 3 -> {
                    i4 = R.drawable.phone_recents_whowho_ic_spam
                }
                4 -> {
                    i4 = R.drawable.phone_recents_whowho_ic_share
                }
                else -> {
                    i4 = R.drawable.phone_recents_whowho_ic_shop
                }
            }
        } else {
            i4 = -1
        }
        item.reputationIconRes = i4
        // Candidate levels 2, 3, 4 and 5 each map to their own icon; non-candidates keep -1.
        if (isScamCandidate(firstCallLog)) {
            val level = firstCallLog.phishingData.getSpamReputation()
            if (level == 2) {
                i2 = R.drawable.phone_smart_call_ic_warning
            } else if (level == 3) {
                i2 = R.drawable.phone_smart_call_ic_danger
            } else if (level == 4) {
                i2 = R.drawable.whowho_ss_oem_tag_danger_deepvoice_1
            } else if (level == 5) {
                i2 = R.drawable.whowho_ss_oem_tag_danger_voice_1
            } else {
                i2 = -1
            }
            i3 = i2
        }
        item.scamIconRes = i3
        // 0: no scam badge, 1: scam alongside smart call info, 2: scam only
        if (isScamCandidate(firstCallLog)) {
            // A voicemail candidate keeps type 1, a non-voicemail candidate gets 2, and a
            // non-candidate gets 0.
            if (!item.isVoicemail) {
                i5 = 2
            }
        } else {
            i5 = 0
        }
        item.scamBadgeType = i5
    }

    fun isScamCandidate(callLog: CallLog): Boolean {
        // Every condition must hold: no id, scam detection enabled by the parent init, KT provider
        // 0, a phishing provider named "whowho" in any case, NOT_VERIFIED, and an empty tag.
        // isBlockedCall needs the "onDevice" provider and KT provider 1 or -1, so no call
        // satisfies both.
        if (CallLogUtils.hasNoId(callLog) && isScamDetectionEnabled && ktScamServiceProvider == 0 && "whowho".equals(callLog.phishingData.getProviderName(), ignoreCase = true) && StirShakenStatus.NOT_VERIFIED == callLog.stirShakenStatus) {
            val tag = callLog.tag
            if (tag == null || tag.length == 0) {
                val level = callLog.phishingData.getSpamReputation()
                // Levels 2 through 5 qualify; for example, 1 and 6 do not.
                if (2 <= level && level < 6) {
                    return true
                }
            }
        }
        return false
    }

    override fun getCallerLabel(callLog: CallLog, item: CallLogViewItem): String {
        // Checked before the parent chain, so this number's label never reaches the spam
        // formatter's CNAP logic.
        if (CallLogUtils.hasNoId(callLog) && "+82221900901" == callLog.number) {
            return appContext.getString(R.string.olleh_roaming_center)
        }
        return super.getCallerLabel(callLog, item)
    }

    /**
     * Ignores the level, so blocked calls in the parent's getDisplayNameForCall always use the
     * secondary color.
     */
    override fun getSuspectedTextColor(level: Int): Int {
        return R.color.secondary_text_color
    }

    override fun getSmartIconForCall(callLog: CallLog, item: CallLogViewItem): TintedIcon {
        val icon = super.getSmartIconForCall(callLog, item)
        val iconRes = icon.icon
        // The logo replaces only a missing icon (-1), when the row is either a WhoWho voicemail or
        // a scam candidate. The tint is -1 whenever tinting is off.
        if (iconRes == -1 && (item.isVoicemail && serviceProvider == 0 || isScamCandidate(callLog))) {
            val tint = if ((modelSet.appearanceModel as AppearanceModel).isIconTintEnabled()) R.color.smart_call_icon_tint_color else -1
            return TintedIcon(R.drawable.phone_recents_whowho_ic_logo, tint)
        }
        return icon
    }

    override fun getDisplayNameForCall(callLog: CallLog, item: CallLogViewItem): String {
        if (CallLogUtils.hasNoId(callLog) && "+82221900901" == callLog.number) {
            item.isCompleted = true
            item.isHidden = true
            return CallLogHelper.getDisplayNumber(callLog)
        }
        if (!item.isVoicemail && isScamCandidate(callLog)) {
            val level = callLog.phishingData.getSpamReputation()
            item.primaryTextColor = R.color.secondary_text_color
            item.secondaryTextColor = R.color.expand_phishing_subtext_color
            // Because isScamCandidate limits levels to 2-5, only level 2 gets the suspected label;
            // for example, level 4 gives the detected label.
            val labelRes = if (level != 3 && level != 4 && level != 5) R.string.suspected_scam_kt else R.string.scam_detected_kt
            return appContext.getString(labelRes)
        }
        return super.getDisplayNameForCall(callLog, item)
    }

    override fun isRallaTorAllowed(rallaTorData: RallaTorData, remoteParty: String?, numberType: Long, stirShakenStatus: StirShakenStatus): Boolean {
        val provider = serviceProvider
        // Other serviceProvider values map to an empty name, which matches no named provider.
        val providerName = if (provider == 0) "whowho" else if (provider == 1) "Hiya" else ""
        return providerName.equals(rallaTorData.getProviderName(), ignoreCase = true) && AppUtils.shouldTreatAsSpam(rallaTorData, remoteParty, numberType, stirShakenStatus)
    }

    override fun isBlockedCall(callLog: CallLog): Boolean {
        // Narrows the parent's on-device check: it holds only when the KT provider is 1 or unset
        // (-1). With provider 0 the call is left to isScamCandidate.
        if (super.isBlockedCall(callLog)) {
            val provider = ktScamServiceProvider
            if (provider == 1 || provider == -1) {
                return true
            }
        }
        return false
    }
}

/**
 * The appearance setting the WhoWho logo's tint follows. No appearance model or icon-tint setting exists in
 * this app, so tinting is off and the logo stays untinted.
 */
private object AppearanceModel {
    fun isIconTintEnabled(): Boolean = false
}

/**
 * Every AppServices instance yields the same AppearanceModel object. Because it is typed Any,
 * getSmartIconForCall casts it back.
 */
private val AppServices.appearanceModel: Any
    get() = AppearanceModel
