/*
 * Saves a tag (memo) for a phone number in two places and can also refresh the matching call logs.
 * The call log's memo is updated through the data source first. Then the sec_memo store is written
 * through the content resolver: rows are deleted when the tag is empty and updated or inserted
 * otherwise, with a Welnetix pass over all stored tag ids. Failures in the store step are logged,
 * not thrown, so the call-log refresh at the end still runs.
 */
package calllog4

import android.content.ContentValues
import android.telephony.PhoneNumberUtils
import app.Logger2
import app.PhoneNumbers
import app.calllog3.CallLogQueries
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import collectionutil.CollectionUtils
import calllog4.CallLogsCommonModel
import app.data.constants.CallLogContract
import provider.uris.CallLogUris
import io.reactivex.rxjava3.functions.Action

class TagUpdateTask(
    val number: String?,
    val item: CallLogsCommonModel,
    val tag: String,
    val updateCallLogs: Boolean
) :
    Action {

    override fun run() {
        Logger2.debug("CallLogsCommonModel", "saveTag")
        val number = number
        // A null or empty number writes nothing at all.
        if (number == null || number.length == 0) {
            return
        }
        // The first component of the result must be non-null, or the !! throws before anything is
        // written.
        val phoneNumber = com.bumptech.glide.d_2.f0(number).first!!
        val normalizedPhone = PhoneNumberUtils.normalizeNumber(phoneNumber)
        val regionProvider = item.regionProvider
        val provider = item.callLogDataSource
        val restrictedLocationProvider = regionProvider as CountryIsoProvider
        val regionCode = restrictedLocationProvider.getCountryIso()
        // Both selections come from the same number and country ISO and differ only in the
        // boolean. selection drives the call-log memo and the id lookup, and useTwin drives the
        // sec_memo delete and the second update.
        val selection = CallLogQueries.buildNumberMatchSelection(number, regionCode, false)
        val regionSelection = restrictedLocationProvider.getCountryIso()
        val useTwin = CallLogQueries.buildNumberMatchSelection(number, regionSelection, true)
        // This runs before the store step and outside its try, so a failure here stops the whole
        // task.
        provider.updateTag(selection, tag)
        val locationProvider = item.tagDataSource
        val countryIsoProvider = restrictedLocationProvider.getCountryIso()
        val contentResolver = locationProvider.resolver
        // A null from E.164 formatting becomes empty, which drops the e164_number term below.
        val e164Number = PhoneNumbers.formatNumberToE164(phoneNumber, countryIsoProvider) ?: ""
        val where = java.lang.StringBuilder()
        val whereArgs = ArrayList<String>()
        where.append("(number=?")
        whereArgs.add(phoneNumber)
        if (normalizedPhone.length > 0) {
            where.append(" OR normalized_number=?")
            whereArgs.add(normalizedPhone)
        }
        if (e164Number.length > 0) {
            where.append(" OR e164_number=?")
            whereArgs.add(e164Number)
        }
        where.append(")")
        val whereClause = where.toString()
        Logger2.debug("TagDataSource", "updateTagDb tag: $tag number: $phoneNumber")
        val values = ContentValues()
        values.put("sec_memo", tag)
        try {
            // An empty tag means delete rather than store an empty memo.
            if (tag.length == 0) {
                // The inner try keeps a failed Welnetix delete from stopping the sec_memo delete
                // below.
                try {
                    val welnetixUri = CallLogContract.SEC_MEMO_URI  // no Welnetix tag URI in this tree: the sec_memo store
                    // Ids of every stored tag are passed as arguments to the delete, since getTags
                    // gets no filter.
                    val tags = locationProvider.getTags(null)
                    val ids = ArrayList<String>(CollectionUtils.collectionSizeOrDefault(tags, 10))
                    for (tagItem in tags) {
                        ids.add(tagItem.itemId.toString())
                    }
                    Logger2.info(
                        "TagDataSource",
                        "deleteTagDb Welnetix delete count: " + contentResolver.delete(welnetixUri, "_id", ids.toTypedArray())
                    )
                } catch (e: Exception) {
                    Logger2.error("TagDataSource", Logger2.getStackTrace(e))
                }
                Logger2.info(
                    "TagDataSource",
                    "deleteTagDb hasNumber: false, delete count: " + contentResolver.delete(CallLogUris.secMemoUri, useTwin, null)
                )
            } else {
                val secMemoUri = CallLogUris.secMemoUri
                // The update runs first, and a new row with all three number forms and the tag is
                // inserted only when no existing row matched.
                val hasNumber = contentResolver.update(secMemoUri, values, whereClause, whereArgs.toTypedArray()) > 0
                if (!hasNumber) {
                    val insertValues = ContentValues()
                    insertValues.put("number", phoneNumber)
                    insertValues.put("normalized_number", normalizedPhone)
                    insertValues.put("e164_number", e164Number)
                    insertValues.put("sec_memo", tag)
                    contentResolver.insert(secMemoUri, insertValues)
                }
                Logger2.info(
                    "TagDataSource",
                    "updateTagDb hasNumber: " + hasNumber + ", update count: " + contentResolver.update(secMemoUri, values, useTwin, null)
                )
                // A Welnetix update failure is only logged, and the rest of the task continues.
                try {
                    val welnetixUri = CallLogContract.SEC_MEMO_URI  // no Welnetix tag URI in this tree: the sec_memo store
                    val welnetixValues = ContentValues()
                    val tags = locationProvider.getTags(null)
                    val ids = ArrayList<String>(CollectionUtils.collectionSizeOrDefault(tags, 10))
                    for (tagItem in tags) {
                        ids.add(tagItem.itemId.toString())
                    }
                    Logger2.info(
                        "TagDataSource",
                        "updateTagDb Welnetix update count: " + contentResolver.update(welnetixUri, welnetixValues, "_id", ids.toTypedArray())
                    )
                } catch (e: Exception) {
                    Logger2.info("TagDataSource", "updateTagDb Welnetix failed: " + e.message)
                }
            }
        } catch (e: Exception) {
            Logger2.warn("TagDataSource", "Exception raised during update tag db: " + e.message)
        }
        if (updateCallLogs) {
            // The ids come from the plain selection, not from useTwin.
            val callLogIds = provider.getCallLogIds(selection) as ArrayList<Long>
            val callLogIdSize = callLogIds.size
            // updateWelnetixCallLogs is not called when no call-log ids match.
            val updated = if (callLogIdSize > 0) item.updateWelnetixCallLogs(callLogIds) else 0
            Logger2.debug("CallLogsCommonModel", "updated welnetix callLogs for tag : ids($callLogIdSize) result($updated)")
        }
    }
}

/** The tag is the call log's memo (sec_memo) for the rows the selection matches. */
private fun app.calllog3.CallLogDataSource.updateTag(selection: String, tag: String) = updateMemo(selection, null, tag)

/** The ids of the call logs the selection matches (no selection arguments). */
private fun app.calllog3.CallLogDataSource.getCallLogIds(selection: String) = getCallLogIds(selection, null)
