/*
 * Stateless helpers that turn call-log fields, carrier codes and caller-id data into what the call
 * history screen shows or sends. They produce drawable ids for roaming, SIM and network-call
 * indicators, pick a caller-id provider and mode, decide whether the verification icon shows, and
 * build an intent asking the messaging package to file a spam report. Several answers depend on
 * the CSC code read from CscFeatureUtil on each call, so the same input can give different results
 * on different carrier builds. hasRallaTorInfo is the shared test behind both getGalsaLioInfo and
 * shouldShowStirShakenIcon. getImsIconInfo branches on the groups getOperatorGroup folds operator
 * codes into.
 */
package app.cache

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Pair

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.api.ApiListener
import app.sim2.SimModel
import app.calllog4.BaseCallLog
import app.calllog4.StirShakenStatus
import app.calls.CallerIdProvider
import app.calls.CallerIdProviderMode
import app.text.DebugLog
import app.settings.SettingModel
import app.settings.SuspendMarker
import app.rallator.RallaTorUtil
import app.support.SupportUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callhistory.history.GalsaLioResultReceiver
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.model.data.TintedIcon

object CallHistoryUtils {

    @JvmStatic
    fun getRoamingIconResId(callLog: BaseCallLog): Int {
        val callType = callLog.callType
        // Only these five call types get the roaming icon and every other type returns 0, meaning
        // no icon; for example 1100 gives the drawable and 1000 gives 0.
        val roamingCallTypes = SupportUtils.varargsToList(*arrayOf(
            1200,
            1100,
            1150,
            1250,
            1300
        ))
        return if (roamingCallTypes.contains(callType)) R.drawable.phone_recents_ic_roaming_kr else 0
    }

    @JvmStatic
    fun getGalsaLioInfo(
        rallaTor: RallaTorData,
        number: String,
        fallbackMode: CallerIdProviderMode
    ): Pair<CallerIdProvider, CallerIdProviderMode> {
        // With spam-call lookup off, provider and mode are both NONE whatever the record holds;
        // with it on, the provider is always WHOWHO and only the mode varies.
        return if (RallaTorUtil.isSpamCallEnabled()) {
            // fallbackMode survives only when the number is empty, the provider name matches
            // "whowho" in any letter case and the record has a caller name or spam category; every
            // other case gives NONE.
            val mode = if (number.length == 0 &&
                rallaTor.getProviderName().equals("whowho", ignoreCase = true) &&
                hasRallaTorInfo(rallaTor)
            ) fallbackMode else CallerIdProviderMode.NONE
            Pair(CallerIdProvider.WHOWHO, mode)
        } else {
            Pair(CallerIdProvider.NONE, CallerIdProviderMode.NONE)
        }
    }

    /**
     * Builds an intent aimed at the messaging package, puts every report field in one bundle under
     * "request_spam_report", and returns it without sending it.
     */
    @JvmStatic
    fun createKisaReportIntent(
        callLogId: Long,
        recipient: String?,
        e164Number: String?,
        receivingTimestamp: String?,
        sender: String?,
        callType: Int,
        filename: String?,
        uri: Uri?,
        simSlot: Int,
        deleteCallHistory: Boolean,
        useAltManufacturer: Boolean
    ): Intent {
        // A non-null uri switches to the attachment form of the report: sender, filename,
        // attachment uri and a result PendingIntent are added, and the type label uses a different
        // spelling.
        val hasFileUri = uri != null
        Logger2.log("CallHistoryIntentUtil", "getKisaReportIntent hasFileUri: $hasFileUri")

        val intent = Intent("com.samsung.intent.action.KISA_SPAM_REPORT")
        intent.setPackage("com.samsung.android.messaging")

        val bundle = Bundle()
        bundle.putString("recipient", recipient)
        bundle.putString("receivingTimestamp", receivingTimestamp)
        // Types 500, 1050 and 1450 (the set isSpecialCallType tests) are labelled video and all
        // others voice; for example 1050 with a file gives "VideoCall" and without one gives
        // "vt_call".
        bundle.putString("type", when (callType) {
            500,
            1050,
            1450 -> if (hasFileUri) "VideoCall" else "vt_call"
            else -> if (hasFileUri) "VoiceCall" else "voice_call"
        })
        bundle.putString("callLogUri", "content://logs/call/$callLogId")
        bundle.putInt("simSlot", simSlot)

        if (hasFileUri) {
            bundle.putString("sender", sender)
            bundle.putString("filename", filename)
            bundle.putString("attachmentUri", uri.toString())
            
            val resultIntent = Intent("com.samsung.intent.action.KISA_SPAM_RESULT")
            // An explicit class makes the result broadcast go only to GalsaLioResultReceiver.
            resultIntent.setClass(Logger2.getContext(), GalsaLioResultReceiver::class.java)
            // These extras return with the result broadcast and tell the receiver whether to
            // delete the history entry and which numbers the report was about.
            resultIntent.putExtra("EXTRA_DELETE_CALL_HISTORY", deleteCallHistory)
            resultIntent.putExtra("EXTRA_PHONE_NUMBER", recipient)
            resultIntent.putExtra("EXTRA_E164_NUMBER", e164Number)
            
            // Request code 0 with FLAG_UPDATE_CURRENT means every report reuses one PendingIntent
            // and overwrites its extras, so only the latest report's values reach the receiver;
            // FLAG_IMMUTABLE keeps the receiving app from changing them.
            val pendingIntent = PendingIntent.getBroadcast(
                Logger2.getContext(), 0, resultIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            bundle.putParcelable("pendingIntent", pendingIntent)
        }

        // The manufacturer field is "0000" when useAltManufacturer is set and "VP" otherwise, in
        // both the plain and the attachment form.
        bundle.putString("manufacturer", if (useAltManufacturer) "0000" else "VP")
        intent.putExtra("request_spam_report", bundle)
        return intent
    }

    /**
     * Fourteen listed operator codes fold into "AMX" and "CHT" into "CM"; any other code comes
     * back unchanged, for example "TCE" gives "AMX" and "XYZ" gives "XYZ".
     */
    @JvmStatic
    fun getOperatorGroup(operator: String): String = when (operator) {
        "CDR", "CHL", "COM", "CRC", "CTI", "CTP", "CTU", "ECO", "NEN", "PCT", "PET", "PGU", "TCE", "ZTA" -> "AMX"
        "CHT" -> "CM"
        else -> operator
    }

    @JvmStatic
    fun getSimIconResId(simModel: ApiListener, simId: Int): Int {
        // simModel must be a SimModel or the cast throws ClassCastException; a lookup result of -1
        // is turned into 0 so callers only see 0 for no icon.
        val icon = (simModel as SimModel).getSimIconWithCmc2(simId)
        DebugLog.logPair(simId, icon, "SimCardId: ", ", SimCardIcon: ", "CallHistoryIconUtils")
        return if (icon != -1) icon else 0
    }

    @JvmStatic
    fun getSimIconResIds(simModel: ApiListener, enableSim1: Boolean, enableSim2: Boolean): IntArray {
        // Slots are filled in pairs: 0 and 1 only when enableSim1, 2 and 3 only when enableSim2;
        // skipped slots stay 0, so (true, false) gives two looked-up ids followed by 0, 0.
        val icons = intArrayOf(0, 0, 0, 0)
        if (enableSim1) {
            icons[0] = getSimIconResId(simModel, 0)
            icons[1] = getSimIconResId(simModel, 1)
        }
        if (enableSim2) {
            icons[2] = getSimIconResId(simModel, 2)
            icons[3] = getSimIconResId(simModel, 3)
        }
        return icons
    }

    @JvmStatic
    fun getImsIconInfo(callType: Int, operator: String): TintedIcon {
        val cscCode = CscFeatureUtil.getCscCode()
        // Only call types 150 and 1000 set these flags, and the when below takes the first branch
        // that matches.
        val isOnlyHd = callType == 150
        val isVolte = callType == 1000

        // The CSC branches come before the call-type branches, so a "BST" build gets the same icon
        // for any call type, and a 1000 call on an "SKT" build never reaches the 1000 branch.
        val iconId = when {
            (isOnlyHd || isVolte) && ("SBM".equals(cscCode, ignoreCase = true) || "SKT".equals(cscCode, ignoreCase = true)) -> R.drawable.phone_recents_ic_hd_kr
            isOnlyHd && ("SFR".equals(cscCode, ignoreCase = true) || "SFR".equals(operator, ignoreCase = true)) -> R.drawable.phone_recents_ic_hd_kr
            (isOnlyHd || isVolte) && "SPR".equals(cscCode, ignoreCase = true) -> R.drawable.phone_recents_ic_spr_hdcall
            "BST".equals(cscCode, ignoreCase = true) -> R.drawable.phone_recents_ic_spr_hdcall
            // Reached only by 1000 calls that none of the CSC branches above matched.
            callType == 1000 -> {
                when {
                    // This icon is returned without a tint
                    "SFR".equals(cscCode, ignoreCase = true) -> return TintedIcon(R.drawable.phone_logs_ic_voix, -1)
                    // An operator-style build and an operator whose group is "AMX" pick the same
                    // icon, so a plain operator code can select it on a build without that style.
                    CscFeatureUtil.isOpStyle5() || CscFeatureUtil.isOpStyleZta() ||
                            getOperatorGroup(operator) == "AMX" -> R.drawable.phone_logs_ic_amx_volte
                    CscFeatureUtil.isOpStyleCM() ||
                            getOperatorGroup(operator) == "CM" -> R.drawable.phone_logs_ic_chile_mv_volte
                    else -> 0
                }
            }
            callType == 1050 -> {
                when {
                    CscFeatureUtil.isOpStyle5() || CscFeatureUtil.isOpStyleZta() ||
                            getOperatorGroup(operator) == "AMX" -> R.drawable.phone_logs_ic_amx_vilte
                    else -> 0
                }
            }
            callType == 1450 || callType == 1150 -> {
                when {
                    "OPT" == CscFeatureUtil.getCscCode() || operator.equals("NOS") -> 0
                    CscFeatureUtil.isOpStyle5() || CscFeatureUtil.isOpStyleZta() ||
                            getOperatorGroup(operator) == "AMX" -> R.drawable.phone_logs_ic_amx_wifi
                    CscFeatureUtil.isOpStyleCM() ||
                            getOperatorGroup(operator) == "CM" -> R.drawable.phone_logs_ic_chile_mv_wifi
                    else -> R.drawable.phone_logs_ic_wifi
                }
            }
            callType == 1550 || callType == 1600 ||
                    callType == 1650 -> {
                // Only op-style-2 builds show an icon for these three call types.
                if (CscFeatureUtil.isOpStyle2()) R.drawable.phone_details_ic_sat_cn else 0
            }
            else -> 0
        }

        // Any found drawable is paired with the shared indicator tint; no drawable gives
        // TintedIcon(0, -1), the same -1 tint the "SFR" branch returns.
        return if (iconId != 0) TintedIcon(iconId, R.color.call_log_indicator_icon_tint_color) 
               else TintedIcon(0, -1)
    }

    @JvmStatic
    fun isRallaTorSettingEnabled(settingModel: SuspendMarker): Boolean {
        val isOpStyle2 = CscFeatureUtil.isOpStyle2()
        // settingModel must be a SettingModel or the cast throws; the result is true only when the
        // build is op style 2 and spam calls are enabled.
        val spamCallEnabled = (settingModel as SettingModel).isSpamCallEnabled()
        return isOpStyle2 && spamCallEnabled
    }

    @JvmStatic
    fun hasRallaTorInfo(rallaTor: RallaTorData): Boolean {
        // True when either the caller name or the spam category is non-empty.
        return rallaTor.getCallerName().length > 0 || rallaTor.getSpamCategory().length > 0
    }

    @JvmStatic
    fun shouldShowStirShakenIcon(rallaTor: RallaTorData, stirShakenStatus: StirShakenStatus): Boolean {
        val isPassed = stirShakenStatus == StirShakenStatus.PASSED
        val isFailed = stirShakenStatus == StirShakenStatus.FAILED
        val spamReputation = rallaTor.getSpamReputation()
        // Only reputations 2 and 3 count as spam.
        val isSpam = spamReputation == 2 || spamReputation == 3

        // The icon shows for passed and not spam, for failed and spam, or for any other status;
        // for example PASSED with reputation 3 gives false. Caller info is still required below.
        val showIcon = (isPassed && !isSpam) || (isFailed && isSpam) || (!isPassed && !isFailed)
        return hasRallaTorInfo(rallaTor) && showIcon
    }

    @JvmStatic
    fun isSpecialCallType(callType: Int): Boolean {
        // The same three types createKisaReportIntent labels as video.
        return callType == 500 || callType == 1050 || callType == 1450
    }
}
