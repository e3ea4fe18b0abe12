/*
 * Enriches a group of call-log entries that share the first entry's number. The contact,
 * normalized number, offline spam level and city id are looked up once from that number. They are
 * then copied onto each entry that is not a fake call and has no uuid. The extension helpers at
 * the bottom map the names this processor uses onto the yellow-page, location and call-log APIs.
 */
package calllog4

import android.text.TextUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.calllog4.BaseCallLog
import app.spam.data.SpamCallDataSource
import com.samsung.android.dialtacts.model.data.ContactCallInfo
import app.text.DebugLog
import app.yellowpage.YellowPageDataSource as YellowPageManager

class CallLogProcessor(
    val dataSource: CallLogsCommonModel,
    val simSlot: Int,
    val refreshCache: Boolean,
    val lookupEcid: Boolean,
    val welnetixEnabled: Boolean
) : Function1<Any?, Any?> {

    /**
     * Expects a non-empty List of BaseCallLog, and an empty list fails on the first index.
     */
    override fun invoke(o: Any?): Any? {
        val list = o as List<*>
        val item0 = list[0] as BaseCallLog
        val number: String? = item0.number
        val model = dataSource
        val contactInfo = model.queryContactInfo(simSlot, number)
        val normalizedNum = com.bumptech.glide.d_2.f0(number).first as String?
        var ecidCallInfo: ContactCallInfo? = null
        // The yellow-page refresh and the ecid lookup run only when no contact matched. Otherwise
        // ecidCallInfo stays null, and each entry's ecid data is cleared below.
        if (contactInfo == null) {
            if (refreshCache) {
                model.yellowPageManager.refreshCache(normalizedNum)
            }
            if (lookupEcid) {
                Logger2.debug("CallLogsCommonModel", "ecid")
                ecidCallInfo = CallLogsCommonModel.lookupContact(normalizedNum!!)
            }
        }
        val spamLevel: Int
        val cityId: String?
        if (CscFeatureUtil.isOpStyle2()) {
            // -3 stands for no level, and it, 0 and -2 are all left off the entries at the
            // footTraffic check.
            spamLevel = if (welnetixEnabled) {
                (model.spamManager as SpamCallDataSource).getGalsaLioLevelOffline(normalizedNum)
            } else {
                -3
            }
            // The city is looked up, blocking, only when the first entry has none cached, and a
            // cached value is not copied to the other entries.
            cityId = if (TextUtils.isEmpty(item0.cachedCityId)) {
                model.cityLookup.queryCityId(item0.number).get() as String?
            } else {
                null
            }
        } else {
            cityId = null
            spamLevel = -3
        }
        for (element in list) {
            val item = element as BaseCallLog
            if (!item.isFakeCall) {
                val uuid = item.uuid
                // Entries with a uuid are skipped entirely, just like fake calls.
                if (uuid != null && uuid.length != 0) {
                    continue
                }
                if (number != null && number.length != 0) {
                    val formatted = item.cachedFormattedNumber
                    // An existing formatted number is kept, and the shared number is formatted
                    // with each entry's own country ISO.
                    if (formatted == null || formatted.length == 0) {
                        item.cachedFormattedNumber = model.formatNumber(number, item.countryIso)
                    }
                }
                model.applyPhoneAccountInfo(item)
                CallLogsCommonModel.applyContactInfo(item, contactInfo)
                if (spamLevel != -2 && spamLevel != 0 && spamLevel != -3) {
                    item.footTraffic = spamLevel
                }
                if (cityId != null && cityId.length != 0) {
                    item.cachedCityId = cityId
                }
                // Writes and logs only when the looked-up value differs from the entry's current
                // one.
                if (ecidCallInfo != null) {
                    if (ecidCallInfo != item.ecidCallData) {
                        item.ecidCallData = ecidCallInfo
                        DebugLog.log("ecid update ", normalizedNum, "CallLogsCommonModel")
                    }
                    continue
                }
                item.ecidCallData = null
            }
        }
        return Unit
    }
}

/*
 * The model's helpers under the names this processor calls them, as CallLogsCommonModel's own
 * single-log update does the same steps:
 * - the yellow-page cache refresh of a number is the yellow-page source's CNAP-name lookup (its
 *   result is cached by the source; nothing is read back here);
 * - the city id is the location model's lookup, waited for;
 * - footTraffic is the offline spam level, the log's galsaLio.
 */
private fun YellowPageManager.refreshCache(number: String?) {
    if (number != null) {
        lookupCnapName(number)
    }
}

private fun app.location.NumberLocationModel.queryCityId(number: String?): io.reactivex.rxjava3.core.Single<*> =
    lookupLocation(number)

private fun io.reactivex.rxjava3.core.Single<*>.get(): Any? = blockingGet()

private var BaseCallLog.footTraffic: Int
    get() = galsaLio
    set(value) {
        galsaLio = value
    }
