/*
 * Derives the text shown for one call-log row from the row, the model set and carrier feature
 * flags, with subclasses overriding the slots they fill differently. isUnknownNumber is computed
 * once while the constructor runs, and the skip-lookup check is computed on first use and then
 * cached; the other properties recompute on every read. Number text flows from
 * getFormattedNumberText into displayNumber and unicodeWrappedNumber, which wrap it for
 * left-to-right display, and joinLabel merges Korean carrier labels.
 */
package calllog.viewitem

import android.content.Context
import contacts.storage.ContactLabels
import android.telephony.PhoneNumberUtils
import android.text.TextDirectionHeuristics
import app.calllog9.DialpadUtils
import app.callhistory.CallHistoryModelSet
import app.common.PhoneNumberHelper
import app.device2.DeviceCapabilityModel
import app.geomodel.CountryCodeResolver
import app.phone.PhoneUtils
import app.sim2.SimModel
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.viewitem.CpLogoItem as AvatarItem
import app.calllog4.BaseCallLog
import app.calldata.VerifyResult
import com.samsung.android.dialtacts.util.CscFeatureUtil
import calllog.viewitem.EmergencyNumberCheck as MutableProfileCardData
import java.util.regex.Pattern
import sysprops.SystemPropertyReader

abstract class CommunicationViewItemHelper(
    @JvmField val context: Context,
    @JvmField val modelSet: CallHistoryModelSet,
    @JvmField val callLog: BaseCallLog,
    val number: String?,
    val formattedNumber: String?,
    val formatType: Int,
    val showCallerName: Boolean
) {
    /**
     * The initializer runs on the first shouldSkipLookup call, and its result is reused for the
     * helper's lifetime; displayNumber consults it before any other check.
     */
    val lazyFlag = lazy(MutableProfileCardData(26, this))

    @JvmField
    val isUnknownNumber: Boolean = run {
        val network: Int
        val voiceMailNumber2: String?
        val imageLoader = modelSet.imageLoader
        // A row for which isNotFound is true, or a device without several SIMs inserted, uses the
        // telephony model's slot subscription id instead of the row's SIM card id.
        if (!callLog.isNotFound() && modelSet.callSettings.isMultiSimInserted) {
            network = callLog.simCardId
        } else {
            network = imageLoader.subscriptionId
        }
        voiceMailNumber2 = imageLoader.getVoiceMailNumber2(network)

        PhoneNumberHelper.matchesNetworkPortion(voiceMailNumber2, number)
    }

    open val callerName: String
        get() {
            // Only this one operator style variation gets a caller name; every other style yields
            // an empty string.
            if ("BRI" != CscFeatureUtil.getOpStyleVariation()) {
                return ""
            }

            val callLog = callLog
            val activity = callLog.number

            // Requires a row whose type is not 2, a number that did not match the voicemail
            // number, and an international type of address (145, which toaFromString returns for a
            // number starting with '+'). The geocoded location then wins, the country derived from
            // the number and country ISO comes next, and a fixed resource string is the last
            // fallback.
            return if ((!(callLog.type == 2) && !this.isUnknownNumber) && activity != null && PhoneNumberUtils.toaFromString(activity) == 145) {
                val geocodedLocation = callLog.geoCodedLocation
                if (geocodedLocation == null || geocodedLocation.isEmpty()) {
                    val chName = modelSet.simInfoProvider.countryIso.let {
                        PhoneNumberHelper.getCountryForNumber(callLog.number, it)
                    } ?: ""

                    if (chName.isEmpty()) {
                        getResString(2131953424)
                    } else {
                        chName
                    }
                } else {
                    geocodedLocation
                }
            } else ""
        }

    open val avatar: AvatarItem?
        get() = null

    open val subtitle: String
        get() = ""

    fun getFormattedNumberText(): String? {

        // Precedence runs: raw number when formatting is disabled, the caller-supplied formatted
        // number, the row's cached formatted text, a fresh format with the country ISO, and
        // finally the raw number, which may be null.
        if (CscFeatureUtil.getDisablePhoneNumberFormatting()) {
            return number
        }

        if (!formattedNumber.isNullOrEmpty()) {
            return formattedNumber
        }

        var formattedNumber =
            if (!callLog.isNotFound())
                callLog.cachedFormattedNumber
            else
                ""

        val activity = modelSet.simInfoProvider.countryIso

        if (formattedNumber.isNullOrEmpty()) {
            val formatted = number?.let { PhoneNumberUtils.formatNumber(it, activity) }
            formattedNumber = if (!formatted.isNullOrEmpty()) formatted else number
        }

        return formattedNumber
    }

    open val displayNumber: String
        get() {
            if (shouldSkipLookup()) {
                return getResString(2131952216)
            }

            if (isUnknownNumber) {
                return getResString(2131953519)
            }

            val unicodeWrap = modelSet.bidiFormatter
            DebugLog.w(StringBuilder("getDisplayNumber, number : "), number, "CommunicationViewItemHelper")

            var activity: String? = number

            // Numbers containing '@' or its percent-encoded form '%40' skip special names and
            // formatting, so 'user%40host' is wrapped exactly as given.
            if (activity == null || !activity.contains("@") && !activity.contains("%40")) {
                // Numbers with post-dial digits are shown unchanged.
                if (callLog.postDialDigits.isNullOrEmpty()) {
                    // A non-empty special name for formatType replaces the number; otherwise the
                    // formatted text from getFormattedNumberText is shown.
                    val specialName: String = ContactLabels.getSpecialName(formatType, activity)
                    activity = if (specialName.isEmpty()) getFormattedNumberText() else specialName
                }
            }

            return unicodeWrap.unicodeWrap(activity, TextDirectionHeuristics.LTR)
        }

    open val label: String
        get() = ""

    /**
     * Unlike displayNumber, this skips the lookup, voicemail and special-name checks and wraps the
     * formatted text directly.
     */
    open val unicodeWrappedNumber: String
        get() = modelSet.bidiFormatter.unicodeWrap(
            getFormattedNumberText(),
            TextDirectionHeuristics.LTR
        )

    open val statusText: String
        get() {
            // The first two branches share one verified-call rule: the IMS operator style and the
            // Brazil check choose between two resource strings. In the first branch, an enabled
            // RCD feature with a non-null fenmeVan takes precedence and returns 2131953447 without
            // checking verification. For example, a Brazil-style device with a verified call and
            // RCD off gets 2131953447, because the Brazil check fails the inner condition.
            val strAccessibilityText = when {
                "ATT".equals(CscFeatureUtil.getOpStyleVariation(), ignoreCase = true) ||
                        CscFeatureUtil.isOpStyleBrazil() -> {
                    val sharedPref = DialpadUtils.isRcdEnabled() && callLog.fenmeVan != null

                    if (sharedPref) {
                        getResString(2131953447)
                    } else if (isVerifiedCall())
                        getResString(
                            if ("ATT" != CscFeatureUtil.getImsOpStyle() &&
                                !CscFeatureUtil.isOpStyleBrazil()
                            ) {
                                2131952780
                            } else {
                                2131953447
                            }
                        )
                    else ""
                }

                isVerifiedCall() -> {
                    getResString(
                        if ("ATT" != CscFeatureUtil.getImsOpStyle() && !CscFeatureUtil.isOpStyleBrazil())
                            2131952780
                        else
                            2131953447
                    )
                }

                else -> ""
            }
            return strAccessibilityText
        }

    val koreanCarrierName: String
        get() {
            // Empty outside the Korean operator style; four fixed numbers are answered before the
            // row is consulted, three of them only under a matching sales code.
            if (!CscFeatureUtil.isOpStyleKOR()) {
                return ""
            }

            val salesCode: String = CscFeatureUtil.getOpStyleVariation()
            var carrierName = ""
            val number = number

            if ("+82200000001" == number && "SKT" == salesCode) {
                return getResString(2131953283)
            } else if ("+82200000002" == number && "KTT" == salesCode) {
                return getResString(2131952785)
            } else if ("+82200000003" == number && "LGT" == salesCode) {
                // This number is returned in its domestic form, so '+82200000003' becomes
                // '0200000003', with any whitespace removed.
                val localNumber = number!!.replace("+82", "0")
                return Pattern.compile("\\p{Space}").matcher(localNumber).replaceAll("")
            } else if ("+82232100404" == number) {
                return getResString(2131952589)
            } else if (callLog.isNotFound()) {
                return ""
            }

            val serviceType = callLog.serviceType
            val logType = callLog.logType

            if (serviceType == 10500 && (logType == 300 || logType == 200)) {
                carrierName = getResString(2131952218)
            } else if (serviceType == 10300 && ("SKT" == salesCode || "KOO" == salesCode)) {
                carrierName = getResString(2131952214)
            } else if (serviceType == 10350 && ("SKT" == salesCode || "KOO" == salesCode)) {
                carrierName = getResString(2131952213)
            } else {
                // Without a service-type label, a non-empty CNAP name is preferred over the
                // special name for the row's number presentation.
                val specialName: String = ContactLabels.getSpecialName(callLog.numberPresentation, callLog.number)
                val cnapName = callLog.cnapName
                if (!cnapName.isNullOrEmpty()) {
                    carrierName = cnapName
                } else if (specialName.isNotEmpty()) {
                    carrierName = specialName
                }
            }
            // These two service types append a suffix to whatever label was chosen above, using
            // joinLabel; for 10000 the suffix depends on whether logType is 500.
            if (serviceType == 10000) {
                carrierName = joinLabel(
                    carrierName,
                    getResString(
                        if (logType == 500) {
                            2131953367
                        } else {
                            2131953366
                        }
                    )
                )
            } else if (serviceType == 10100) {
                carrierName = joinLabel(carrierName, getResString(2131953363))
            }
            return carrierName
        }

    open val extraInfo: String
        get() = ""

    open val displayName: String
        get() = if (!showCallerName)
            ""
        else {
            // Shown only when showCallerName is set: the row's tag if it is non-empty, otherwise a
            // fixed resource string.
            if (!callLog.tag.isNullOrEmpty()) callLog.tag!! else getResString(2131951679)
        }

    fun shouldSkipLookup(): Boolean = lazyFlag.value

    fun getResString(i: Int): String = context.getString(i)

    fun isVerifiedCall(): Boolean {
        // A call counts as verified only when its STIR/SHAKEN status is PASSED and
        // isNotExcludedCarrier accepts the sales code.
        if (callLog.stirShakenStatus == VerifyResult.PASSED) {
            modelSet.preferenceStore as DeviceCapabilityModel
            if (PhoneUtils.isNotExcludedCarrier(SystemPropertyReader.getSalesCode())) {
                return true
            }
        }
        return false
    }

    companion object {
        fun joinLabel(str: String, str2: String): String {
            val isEmpty = str.isEmpty()
            val isEmpty2 = str2.isEmpty()
            return when {
                // Empty parts are dropped, and two non-empty parts become 'A(B)': joinLabel('A',
                // '') is 'A', joinLabel('', 'B') is 'B', and joinLabel('', '') is empty.
                !isEmpty || !isEmpty2 -> if (isEmpty) str2 else if (isEmpty2) str else str + "(" + str2 + ")"
                else -> ""
            }
        }
    }

}

/** The call type (1 incoming, 2 outgoing ...) under the name the older call-data log gave it. */
private val BaseCallLog.type: Int
    get() = callType

/** The model set's telephony model, under the slot name isUnknownNumber reads it by. */
private val CallHistoryModelSet.imageLoader: TelephonyModel
    get() = telephonyModel

/** The model set's country-code resolver (the SIM / network country ISO), under the slot name read above. */
private val CallHistoryModelSet.simInfoProvider: CountryCodeResolver
    get() = countryCodeResolver

/** The device-capability model, under the slot name isVerifiedCall reads it by. */
private val CallHistoryModelSet.preferenceStore: Any?
    get() = deviceCapabilityModel

/** The default voice SIM's slot, which getVoiceMailNumber2 takes (getSlotSubscriptionId). */
private val TelephonyModel.subscriptionId: Int
    get() = getSlotSubscriptionId()
