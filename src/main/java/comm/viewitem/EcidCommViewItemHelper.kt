/*
 * Renders an entry from three values fixed in init: the CNAP name from the log, a name from the
 * ContactLookup, and a city string from ContactLookup.getCityId. A looked-up contact name outranks
 * everything else and moves the formatted number to the bidi line. With useCityFallback set, the
 * CNAP name and the city serve as display name and label. Later changes to the log or the lookup
 * are not reflected.
 */
package comm.viewitem

import android.app.Activity
import android.content.Context
import app.Logger2 as Logger
import app.calllog4.BaseCallLog
import app.ecid.EcidInfo as ContactLookup
import app.callhistory.CallHistoryModelSet
import app.text.DebugLog

class EcidCommViewItemHelper(context: Context, modelSet: CallHistoryModelSet, callLog: BaseCallLog,
                             contactLookup: ContactLookup,
                             number: String?, private val formattedNumber2: String,
                             simSlot: Int, showTag: Boolean, private val useCityFallback: Boolean) :
    CommunicationViewItemHelper(context, modelSet, callLog, number, formattedNumber2, simSlot, showTag) {

    private val callerName: String
    private val contactName: String
    private val cityName: String

    override fun getCountryLabel(): String? {
        return if (cityName.isEmpty()) "" else cityName
    }

    override fun getContactName(): String {
        return contactName
    }

    /**
     * Priority order: the contact name, then the CNAP name (only with useCityFallback), then the
     * base number text.
     */
    override fun getDisplayNumber(): String? {
        if (contactName.isNotEmpty()) {
            return contactName
        }
        if (useCityFallback && callerName.isNotEmpty()) {
            return callerName
        }
        return super.getDisplayNumber()
    }

    /**
     * The CNAP name appears here only when no contact name exists. With useCityFallback it appears
     * only for tagged entries, because getDisplayNumber already shows it otherwise.
     */
    override fun getSecondaryText(): String {
        if (contactName.isNotEmpty() || callerName.isEmpty()) {
            return ""
        }
        return if (useCityFallback) {
            if (!callLog.tag.isNullOrEmpty()) {
                callerName
            } else {
                ""
            }
        } else {
            return callerName
        }
    }

    /**
     * Emergency, voicemail and tagged entries keep the base line. A null return hides it.
     */
    override fun getBidiDisplayName(): String? {
        return if (isEmergencyNumber() || isVoicemail || !callLog.tag.isNullOrEmpty()) {
            super.getBidiDisplayName()
        } else if (contactName.isNotEmpty()) {
            formattedNumber2
        } else
            if (useCityFallback && callerName.isNotEmpty()) {
                super.getBidiDisplayName()
            } else {
                null
            }
    }

    override fun getLabel(): String {
        return if (useCityFallback && cityName.isNotEmpty()) {
            cityName
        } else {
            return ""
        }
    }

    init {
        if (context is Activity) {
            context.intent.getIntExtra("EXTRA_TYPE", 1)
        }
        Logger.d("EcidCommViewItemHelper", "init")
        callerName = callLog.cnapName ?: ""
        val lookedUpName = contactLookup.getContactName()
        DebugLog.dIfUserDebug("contactName: ", lookedUpName, "EcidCommViewItemHelper")
        contactName = lookedUpName ?: ""
        cityName = ContactLookup.getCityId(number, false).also {
            Logger.d("EcidCommViewItemHelper", "cityId: $it")
        }
    }
}
