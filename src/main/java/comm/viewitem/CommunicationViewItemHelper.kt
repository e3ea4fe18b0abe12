/*
 * Builds the text for one call-history entry from a BaseCallLog, the raw and formatted number and
 * the shared CallHistoryModelSet. Subclasses override the open getters, and the shared helpers
 * here serve all of them. The voicemail flag is fixed in init. The emergency check is read only
 * through isEmergencyNumber. Several getters return an empty string instead of null when there is
 * nothing to show.
 */
package comm.viewitem

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.text.TextDirectionHeuristics
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.PhoneNumbers
import app.sim2.SimModel
import app.calllog4.BaseCallLog
import app.calllog4.StirShakenStatus
import app.calls.PhoneUtils
import app.common.util.AppUtils
import app.common.util.DataUsageUtils
import app.calllog9.DialpadUtils
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.telephony.TelephonyModel
import app.callhistory.CallHistoryModelSet
import features.CarrierFeatures
import com.samsung.android.dialer.R
import contacts.storage.ContactLabels
import app.text.DebugLog
import device.DeviceCapabilityModel
import java.util.regex.Pattern
import opstyle.OpStyleFeatures

abstract class CommunicationViewItemHelper(
    val context: Context,
    val modelSet: CallHistoryModelSet,
    val callLog: BaseCallLog,
    val number: String?,
    val formattedNumber: String?,
    val simSlot: Int,
    val showTag: Boolean
) {
    /**
     * Wrapped in DataUsageUtils.createLazy; isEmergencyNumber reads it and casts the value to
     * Boolean.
     */
    private val emergencyCheck = DataUsageUtils.createLazy {
        modelSet.phoneNumberModel.isEmergencyNumber(number)
    }

    val isVoicemail: Boolean

    init {
        // Without a call-log record, or when the SIM model reports that multiple SIMs are not
        // inserted, the slot subscription id picks the voicemail number. Otherwise the log's
        // simCardId picks it, so a multi-SIM entry is checked against the SIM it used.
        val (phoneModel, subscriptionId) = modelSet.let {
            it.phoneModel to
                if (callLog.isNotFound || !((it.vipBlockingPolicy as SimModel).isMultiSimInserted())) {
                    (it.phoneModel as TelephonyModel).getSlotSubscriptionId()
                } else {
                    callLog.simCardId
                }
        }
        isVoicemail = PhoneNumbers.matchesNetworkPortion((phoneModel as TelephonyModel).getVoiceMailNumber2(subscriptionId), number)
    }

    /**
     * Returns the first non-empty value from this order: the formattedNumber passed in, the log's
     * cached formatted number (only when the record exists), the number formatted for the current
     * country ISO, and finally the raw number, which may itself be null or empty.
     */
    final fun getDisplayName(): String? {
        val number = number
        if (formattedNumber != null && formattedNumber.isNotEmpty()) {
            return formattedNumber
        }

        var str: String? = ""
        if (!callLog.isNotFound) {
            str = callLog.cachedFormattedNumber
        }
        var number2 = str
        val countryIso = (modelSet.vipCallProvider as CountryIsoProvider).getCountryIso()
        if (!number2.isNullOrEmpty()) {
            return number2
        } else {
            number2 = PhoneNumbers.formatNumber2(number, countryIso)
            if (!number2.isNullOrEmpty()) {
                return number2
            } else {
                return number
            }
        }
    }

    open fun getBidiDisplayName(): String? {
        // Forces left-to-right direction so that digits and symbols keep their order inside
        // right-to-left text.
        return modelSet.bidiFormatter.unicodeWrap(getDisplayName(), TextDirectionHeuristics.LTR)
    }

    open fun getSecondaryText(): String {
        return ""
    }

    /**
     * Emergency and voicemail labels outrank any number text. An ordinary number may be replaced
     * by the ContactLabels special name for the SIM slot, with getDisplayName as the fallback when
     * that name is empty.
     */
    open fun getDisplayNumber(): String? {
        if (isEmergencyNumber()) {
            return getResourceString(R.string.emergency_number)
        }

        if (isVoicemail) {
            return getResourceString(R.string.voicemail)
        }

        val bidiFormatter = modelSet.bidiFormatter
        var localNumber = number
        DebugLog.log("getDisplayNumber, number : ", localNumber, "CommunicationViewItemHelper")

        // Numbers that contain an at sign, either raw or encoded as %40, and numbers with
        // post-dial digits skip the special-name lookup.
        if (localNumber == null || !(localNumber.contains("@") || localNumber.contains("%40"))) {
            val postDialDigits = callLog.postDialDigits
            if (postDialDigits == null || postDialDigits.isEmpty()) {
                localNumber = ContactLabels.getSpecialName(simSlot, localNumber)
                if (localNumber.isEmpty()) localNumber = getDisplayName()
            }
        }
        return bidiFormatter.unicodeWrap(localNumber, TextDirectionHeuristics.LTR)
    }

    /**
     * Only the BRI variation gets a label, and only for non-voicemail entries whose callType is
     * not 2 and whose number is international. The geocoded location comes first, then the country
     * name, then the unknown-country text. All other cases return empty.
     */
    open fun getCountryLabel(): String? {
        var countryLabel = ""
        if ("BRI" == CscFeatureUtil.getOpStyleVariation()) {
            val mNumber = callLog.number
            if (callLog.callType != 2 && !isVoicemail && mNumber != null) {
                // 145: international type of address
                if (PhoneNumberUtils.toaFromString(mNumber) == 145) {
                    val geoCodedLocation = callLog.geoCodedLocation
                    if (!geoCodedLocation.isNullOrEmpty()) {
                        return geoCodedLocation
                    }
                    countryLabel = PhoneNumbers.getCountryNameForNumber(callLog.number, (modelSet.vipCallProvider as CountryIsoProvider).getCountryIso()) ?: ""
                    if (countryLabel.isEmpty()) {
                        return getResourceString(R.string.unknown_country)
                    }
                }
            }
        }
        return countryLabel
    }

    open fun getTagText(): String {
        if (!showTag) return ""
        var text = callLog.tag
        if (text.isNullOrEmpty()) text = getResourceString(R.string.add_tag)
        return text as String
    }

    open fun getContactName(): String {
        return ""
    }

    open fun getLabel(): String {
        return ""
    }

    /**
     * Checks run in order. Verified-caller text applies for opStyleCode 15, for DSG, DSA or XAR,
     * or for a special sales code outside ATT, when VBC or RCD is on and the log has name info.
     * Next comes valid-number text for ATT, Canada or Brazil under the same condition. Last,
     * valid-number text applies when STIR/SHAKEN passed. Example: ATT with code 14 skips the first
     * branch and returns valid_number.
     */
    open fun getVerificationLabel(): String? {
        val isRcdOrVbcEnabled = DialpadUtils.isVbcOrRcdEnabled()
        val showVerifiedCallerLabel = isRcdOrVbcEnabled && hasNameInfo()
        val cscCode = CscFeatureUtil.getOpStyleVariation()

        if (showVerifiedCallerLabel) {
            if (((CscFeatureUtil.cscFeatureSource as OpStyleFeatures).opStyleCode == 15) ||
                (cscCode == "DSG" || cscCode == "DSA" || cscCode == "XAR" ||
                    ((CscFeatureUtil.getOpStyleVariation()) != "ATT" && DialpadUtils.isSpecialSalesCode()))) {
                return getResourceString(R.string.verified_caller)
            }
        }
        if (showVerifiedCallerLabel && ("ATT" == cscCode)) {
            return getResourceString(R.string.valid_number)
        }
        if (showVerifiedCallerLabel && ((CscFeatureUtil.cscFeatureSource as OpStyleFeatures).isOpStyleCan() || (CscFeatureUtil.cscFeatureSource as OpStyleFeatures).isOpStyleBrazil())) {
            return getResourceString(R.string.valid_number)
        }
        if (isSpamPassed()) return getResourceString(R.string.valid_number)
        return ""
    }

    fun getResourceString(stringResourceId: Int): String = context.getString(stringResourceId)

    open fun isSpamCandidate(): Boolean{
        return false
    }

    fun isEmergencyNumber(): Boolean = emergencyCheck.getValue() as Boolean

    /**
     * True when fenmeVan is set or any of the asserted display name, composer photo URI or call
     * subject is non-empty.
     */
    fun hasNameInfo(): Boolean {
        return (callLog.fenmeVan != null || !callLog.assertedDisplayName.isNullOrEmpty() ||
            !callLog.composerPhotoUri.isNullOrEmpty() || !callLog.callSubject.isNullOrEmpty())
    }

    fun isSpamPassed() =
        callLog.stirShakenStatus == StirShakenStatus.PASSED &&
            (modelSet.featureFlags as DeviceCapabilityModel).run { PhoneUtils.isNotSpecialCarrier(CarrierFeatures.getCarrierCode()) }

    fun isTmbCallerIdAvailable(): Boolean {
        val cscCode = CscFeatureUtil.getOpStyleVariation()
        return (((cscCode.equals("TMB", ignoreCase = true) || cscCode.equals("TMK", ignoreCase = true))) &&
            DialpadUtils.isTmbVbcEnabled() && hasNameInfo())
    }

    /**
     * Returns text only under the ZTA style. Four fixed numbers map directly to a result. For the
     * LGT case, +82234167010 becomes 0234167010. Other numbers use the service-type rules only
     * when a call-log record exists; otherwise the result is empty.
     */
    fun getSpecialName2(): String {
        if (CscFeatureUtil.isOpStyleZta()) {
            val cscCode = CscFeatureUtil.getOpStyleVariation()
            val number = number
            when {
                "+82263439000" == number && "SKT" == cscCode -> return getResourceString(R.string.t_roaming_center)
                "+82221900901" == number && "KTT" == cscCode -> return getResourceString(R.string.olleh_roaming_center)
                "+82234167010" == number && "LGT" == cscCode ->
                return Pattern.compile("\\p{Space}").matcher(number.replace("+82", "0")).
                    replaceAll("")
                "+82232100404" == number -> return getResourceString(R.string.mofat_call_center)

            }
            if (!callLog.isNotFound) {
                val mServiceType = callLog.serviceType
                val message = callLog.logType
                val check300  = (message == 300 || message == 200 || message == 1600 || message == 1650)

                // A matching service type gives a fixed label. Otherwise the CNAP name is used
                // unless AppUtils reports a changed number, and the ContactLabels name is the last
                // fallback, which may be empty.
                val specialName = when {
                        mServiceType == 10500 && check300 -> getResourceString(R.string.emergency_sms)
                        mServiceType == 10300 && ("SKT" == cscCode || "KOO" == cscCode) ->
                            getResourceString(R.string.emergency_lost_phone_center)
                        mServiceType == 10350 && ("SKT" == cscCode || "KOO" == cscCode) ->
                            getResourceString(R.string.emergency_lost_phone)
                        else -> {
                            val contactName = ContactLabels.getSpecialName(callLog.numberPresentation, callLog.number)
                            val cnapName = callLog.cnapName
                            if (!cnapName.isNullOrEmpty()
                                    && !AppUtils.isNumberChangedAndEnabled(callLog.cnapName, callLog.callSubject, callLog.assertedDisplayName, callLog.composerPhotoUri)) {
                                callLog.cnapName!!
                            } else {
                                if (contactName.isNotEmpty()) contactName else ""
                            }
                        }
                    }

                // Service types 10000 and 10100 append a call-kind suffix. Type 10000 uses the
                // video-letter text when logType is 500.
                return when (mServiceType) {
                    10000 ->
                        joinWithParens(specialName, getResourceString(
                        if (message == 500) R.string.txt_videoletter
                        else R.string.txt_messagecall))
                    10100 -> joinWithParens(specialName, getResourceString(R.string.txt_cmfcall))
                    else -> specialName
                }
            }
        }
        return ""
    }

    companion object {
        /**
         * Example: ("Name", "Call") gives Name(Call); ("", "Call") gives Call; two empty strings
         * give an empty result.
         */
        fun joinWithParens(first: String, second: String): String {
            return when {
                first.isEmpty() || second.isEmpty() -> {
                    if (!first.isEmpty()) {
                        first
                    } else if (!second.isEmpty()) {
                        second
                    } else {
                        ""
                    }
                }
                else -> first + "(" + second + ")"
            }
        }
    }
}
