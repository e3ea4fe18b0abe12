/*
 * Decides once, at construction, whether phoneNumber matches the voicemail number of the relevant
 * SIM. getPhoto then always returns an empty PhotoInfo, tracing only for a non-matching, non-empty
 * number.
 */
package api.addtocontacts

import app.Logger2
import app.PhoneNumbers
import app.sim2.SimModel
import app.callhistory.CallHistoryModelSet
import app.calllog.viewitem.PhotoInfo
import app.calllog4.BaseCallLog
import app.image.ImageCacheStore
import app.telephony.TelephonyModel

class SimNumberMatcher(
    modelSet: CallHistoryModelSet,
    callLog: BaseCallLog,
    @JvmField val phoneNumber: String?
) : ImageCacheStore(18, false) {

    @JvmField
    val numberMatches: Boolean

    init {
        val controller = modelSet.telephonyModel
        // With several SIMs, the call log's own SIM id picks the voicemail number; otherwise the
        // slot's subscription id does.
        val subId = if (modelSet.simModel.isMultiSimInserted()) {
            callLog.simCardId
        } else {
            controller.getSlotSubscriptionId()
        }
        val vm = controller.getVoiceMailNumber2(subId)
        numberMatches = PhoneNumbers.matchesNetworkPortion(vm, phoneNumber)
    }

    override fun getPhoto(): PhotoInfo {
        if (!numberMatches) {
            if (!phoneNumber.isNullOrEmpty()) {
                Logger2.trace()
            }
        }
        return PhotoInfo()
    }
}
