/*
 * Specialises CallLogHelper by the integer mode fixed at construction, with each override
 * branching on it and deferring to the superclass for any mode it has no branch for. Modes 0 and 3
 * swap in their own smart-call and Wi-Fi icons, mode 1 labels international numbers by location,
 * modes 2 and 4 build the caller label from name fields, mode 5 handles AnswerMemo recordings, and
 * mode 6 never reports Wi-Fi calls. This class keeps no state beyond mode, so its methods need no
 * call order.
 */
package calllog3

import app.calllog.variant.CallLogUtils
import android.content.Context
import android.telephony.PhoneNumberUtils
import app.Logger2
import app.PhoneNumbers
import app.calllog4.BaseCallLog
import app.calllog4.ItemList
import app.phone.AppServices
import app.calllog4.CallLogViewItem
import app.factory3.CommonUtils
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.TintedIcon
import app.text.DebugLog

open class RegionalCallLogHelper : CallLogHelper {
    // Selects which regional variant's behaviour this helper applies
    val mode: Int

    /**
     * callLogType becomes mode; only context, modelSet and isGroupView reach the superclass
     * constructor.
     */
    constructor(context: Context, modelSet: AppServices, isGroupView: Boolean, callLogType: Int, extraFlag: Boolean) : super(
        context,
        modelSet,
        isGroupView
    ) {
        mode = callLogType
    }

    /**
     * Same as the first constructor, with the mode argument first.
     */
    constructor(callLogType: Int, context: Context, modelSet: AppServices, isGroupView: Boolean) : super(
        context,
        modelSet,
        isGroupView
    ) {
        mode = callLogType
    }

    override fun isWifiCall(baseCallLog: BaseCallLog): Boolean {
        // Mode 6 answers false for every log without consulting the superclass.
        return when (mode) {
            6 -> false
            else -> super.isWifiCall(baseCallLog)
        }
    }

    override fun getSecRecordSummary(itemList: ItemList): String {
        return when (mode) {
            5 -> {
                // Mode 5 uses the path of the first record whose path contains
                // "AnswerMemo/". The result is "" when the list is empty or no record matches.
                val answerMemo = itemList.firstOrNull { it.path.contains("AnswerMemo/", false) }
                answerMemo?.path ?: ""
            }
            else -> super.getSecRecordSummary(itemList)
        }
    }

    override fun getAttachmentType(path: String): Int {
        return when (mode) {
            // Mode 5 never defers to the superclass: any path containing "AnswerMemo"
            // (case-sensitive, no slash needed, so wider than the summary's "AnswerMemo/" test)
            // gets the answering-message drawable and all others get -1.
            5 -> if (path.contains("AnswerMemo", false)) {
                R.drawable.answering_message_jp
            } else {
                -1
            }
            else -> super.getAttachmentType(path)
        }
    }

    override fun getCallerLabel(baseCallLog: BaseCallLog, callLogViewItem: CallLogViewItem): String {
        // Modes 2 and 4 run identical logic and differ only in log tag; a label is built here only
        // for logs where CallLogUtils.hasNoId is true and the item is not hidden, otherwise the
        // superclass decides.
        return when (mode) {
            2 -> {
                val isSecondaryText = callLogViewItem.isHidden
                if (CallLogUtils.hasNoId(baseCallLog) && !isSecondaryText) {
                    val firstName = baseCallLog.firstName
                    Logger2.info("CallLogHelperBRAZIL", "First Name : $firstName LastName : " + baseCallLog.lastName)
                    val lastName = baseCallLog.lastName
                    var mainText: String? = ""
                    // Both names non-empty join as "first last", otherwise whichever one is
                    // non-empty is used; firstName "Ana" with lastName null gives "Ana", and both
                    // empty give the empty string.
                    mainText = if ((firstName != null && firstName.isNotEmpty()) && (lastName != null && lastName.isNotEmpty())) {
                        CommonUtils.joinThree(firstName, " ", lastName)
                    } else if (firstName != null && firstName.isNotEmpty()) {
                        firstName
                    } else if (lastName != null && lastName.isNotEmpty()) {
                        lastName
                    } else {
                        ""
                    }
                    DebugLog.logValue("main Text ", mainText, "CallLogHelperBRAZIL")
                    DebugLog.logValue("Business Name ", baseCallLog.businessName, "CallLogHelperBRAZIL")
                    Logger2.info("CallLogHelperBRAZIL", "cnap Name " + baseCallLog.cnapName)
                    var mainText2 = mainText
                    // Fallback order is the joined name, then businessName, then cnapName, with
                    // null counting as empty at each step; when all three are empty the code falls
                    // through to the superclass label.
                    if (mainText2!!.isEmpty()) {
                        val businessName = baseCallLog.businessName
                        mainText2 = businessName ?: ""
                    }
                    if (mainText2.isEmpty()) {
                        val cnapName = baseCallLog.cnapName
                        mainText2 = cnapName ?: ""
                    }
                    if (mainText2.isNotEmpty()) {
                        Logger2.info("CallLogHelperBRAZIL", "getMainText : $mainText2")
                        return mainText2
                    }
                }
                super.getCallerLabel(baseCallLog, callLogViewItem)
            }
            4 -> {
                // Same as mode 2 apart from the log tag.
                val isSecondaryText = callLogViewItem.isHidden
                if (CallLogUtils.hasNoId(baseCallLog) && !isSecondaryText) {
                    val firstName = baseCallLog.firstName
                    Logger2.info("CallLogHelperCanada", "First Name : $firstName LastName : " + baseCallLog.lastName)
                    val lastName = baseCallLog.lastName
                    var mainText: String? = ""
                    mainText = if ((firstName != null && firstName.isNotEmpty()) && (lastName != null && lastName.isNotEmpty())) {
                        CommonUtils.joinThree(firstName, " ", lastName)
                    } else if (firstName != null && firstName.isNotEmpty()) {
                        firstName
                    } else if (lastName != null && lastName.isNotEmpty()) {
                        lastName
                    } else {
                        ""
                    }
                    DebugLog.logValue("main Text ", mainText, "CallLogHelperCanada")
                    DebugLog.logValue("Business Name ", baseCallLog.businessName, "CallLogHelperCanada")
                    Logger2.info("CallLogHelperCanada", "cnap Name " + baseCallLog.cnapName)
                    var mainText2 = mainText
                    if (mainText2!!.isEmpty()) {
                        val businessName = baseCallLog.businessName
                        mainText2 = businessName ?: ""
                    }
                    if (mainText2.isEmpty()) {
                        val cnapName = baseCallLog.cnapName
                        mainText2 = cnapName ?: ""
                    }
                    if (mainText2.isNotEmpty()) {
                        Logger2.info("CallLogHelperCanada", "getMainText : $mainText2")
                        return mainText2
                    }
                }
                super.getCallerLabel(baseCallLog, callLogViewItem)
            }
            else -> super.getCallerLabel(baseCallLog, callLogViewItem)
        }
    }

    override fun getSmartIconForCall(baseCallLog: BaseCallLog, callLogViewItem: CallLogViewItem): TintedIcon {
        return when (mode) {
            // Mode 0, for call types 1, 2 and 7 only: logType 1000 maps to the amx_volte drawable
            // and 1050 to amx_vilte; every other combination uses the superclass icon.
            0 -> {
                val callType = baseCallLog.callType
                if (callType == 1 || callType == 2 || callType == 7) {
                    val logType = baseCallLog.logType
                    if (logType == 1000) {
                        TintedIcon(R.drawable.phone_logs_ic_amx_volte, R.color.call_log_wifi_volte_icon_tint_color)
                    } else if (logType == 1050) {
                        TintedIcon(R.drawable.phone_logs_ic_amx_vilte, R.color.call_log_wifi_volte_icon_tint_color)
                    } else {
                        super.getSmartIconForCall(baseCallLog, callLogViewItem)
                    }
                } else {
                    super.getSmartIconForCall(baseCallLog, callLogViewItem)
                }
            }
            3 -> {
                // Mode 3 replaces only logType 1000 for the same three call types, so 1050 falls
                // back to the superclass icon here; both modes share one tint colour.
                val type = baseCallLog.callType
                if (baseCallLog.logType == 1000 && (type == 1 || type == 7 || type == 2)) {
                    TintedIcon(R.drawable.phone_logs_ic_chile_mv_volte, R.color.call_log_wifi_volte_icon_tint_color)
                } else {
                    super.getSmartIconForCall(baseCallLog, callLogViewItem)
                }
            }
            else -> super.getSmartIconForCall(baseCallLog, callLogViewItem)
        }
    }

    override fun getWifiIconRes(): Int {
        // Modes 0 and 3 each return their own Wi-Fi drawable; all other modes use the superclass
        // one.
        return when (mode) {
            0 -> R.drawable.phone_logs_ic_amx_wifi
            3 -> R.drawable.phone_logs_ic_chile_mv_wifi
            else -> super.getWifiIconRes()
        }
    }

    override fun getDisplayNameForCall(baseCallLog: BaseCallLog, callLogViewItem: CallLogViewItem): String {
        val unknownNumber: String = when (mode) {
            1 -> {
                var geoDescription: String?
                if (baseCallLog.callType != 2) {
                    // Call type 2 skips this branch. toaFromString reports TOA_International only
                    // when the number starts with '+', so "+441234" qualifies while "00441234"
                    // goes to the superclass.
                    val infoNumber = baseCallLog.number
                    // International numbers show their location or country instead of the default label
                    if (PhoneNumberUtils.toaFromString(infoNumber) == PhoneNumberUtils.TOA_International &&
                        !isLocationHidden(baseCallLog)
                    ) {
                        geoDescription = baseCallLog.geoCodedLocation
                        // Lookup order is the stored geoCodedLocation, then the country name
                        // PhoneNumbers derives from the number and the geo model's countryIso,
                        // then the unknown_country string. The cast throws if the geo model is not
                        // a CountryIsoProvider.
                        if (geoDescription.isNullOrEmpty()) {
                            val countryIso = (modelSet.getGeoModel() as CountryIsoProvider).countryIso
                            geoDescription = PhoneNumbers.getCountryNameForNumber(baseCallLog.number, countryIso)
                        }
                        if (geoDescription.isNullOrEmpty()) {
                            appContext.resources.getString(R.string.unknown_country)
                        } else {
                            geoDescription
                        }
                    } else {
                        super.getDisplayNameForCall(baseCallLog, callLogViewItem)
                    }
                } else {
                    super.getDisplayNameForCall(baseCallLog, callLogViewItem)
                }
            }
            else -> super.getDisplayNameForCall(baseCallLog, callLogViewItem)
        }
        return unknownNumber
    }
}
