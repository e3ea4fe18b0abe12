/*
 * Turns the list from a call-record search into the action's result and finishes the request
 * through the callback. Kind 0 serializes each call log as a full JSON object and returns the
 * objects under call_log_lists. Any other kind keeps only the duration and the sec_record array
 * and returns them under recording_lists. Each JSON object is stored as a string inside an
 * ObjectParameter, and the query, range and count are logged before the callback fires.
 */
package app.action2

import app.Logger2
import app.calllog4.BaseCallLog
import calllog3.CallerIdJsonWriter
import com.samsung.android.sdk.routines.v3.data.ActionResult
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.parameter.type.ObjectListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.ObjectParameter
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject

class CallRecordsResultHandler(
    private val keyword: String,
    private val startTime: Long,
    private val endTime: Long,
    private val callback: ActionResultCallback,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val value: ActionResult = when (kind) {
            0 -> {
                // The input must be a List. Element types are only checked as each entry is read
                // inside map, so a stray element throws there.
                val list1 = (o as List<BaseCallLog>).map { callLog ->
                    buildJsonObject {
                        put("number", JsonPrimitive(callLog.number))
                        put("date", JsonPrimitive(callLog.date))
                        put("duration", JsonPrimitive(callLog.duration))
                        put("type", JsonPrimitive(callLog.callType))
                        put("features", JsonPrimitive(callLog.features))
                        // Nullable cached fields are left out rather than written as JSON null.
                        // For example, a log with no cached name but with a photo URI gets a
                        // photo_uri key and no name key.
                        val name = callLog.cachedName
                        if (name != null) {
                            put("name", JsonPrimitive(name))
                        }
                        put("countryiso", JsonPrimitive(callLog.countryIso))
                        val photoUri = callLog.cachedPhotoUri
                        if (photoUri != null) {
                            put("photo_uri", JsonPrimitive(photoUri))
                        }
                        val formattedNumber = callLog.cachedFormattedNumber
                        if (formattedNumber != null) {
                            put("formatted_number", JsonPrimitive(formattedNumber))
                        }
                        val cnapName = callLog.cnapName
                        if (cnapName != null) {
                            put("cnap_name", JsonPrimitive(cnapName))
                        }
                        put("contactid", JsonPrimitive(callLog.contactId))
                        // CallerIdJsonWriter fills the array in place through its receiver. This
                        // branch passes 2 as its first argument, while the recording branch below
                        // passes 1.
                        put("sec_record", buildJsonArray { CallerIdJsonWriter(2, callLog).invoke(this) })
                    }.toString().let {
                        ObjectParameter(it) }
                }
                // Mapping drops no entry, so the logged count always equals the number of input
                // call logs.
                val listParameter = ObjectListParameter(list1)
                Logger2.logInfo(
                    "FindCallRecordsActionHandler", "findCallLogs " + keyword + " " + startTime +
                        " " +
                        endTime +
                        " " +
                        listParameter.parameters.size)
                val parameters = ParameterValues.newInstance()
                parameters.put("call_log_lists", listParameter)
                ActionResult.Default(ActionResult.ResultCode.SUCCESS, parameters)
            }
            else -> {
                val list1 = (o as List<BaseCallLog>).map { callLog2 ->
                    JsonObject(buildMap<String, JsonElement> {
                        put("duration", JsonPrimitive(callLog2.duration))
                        put("sec_record", buildJsonArray { CallerIdJsonWriter(1, callLog2).invoke(this) })
                    }).toString().let {
                        ObjectParameter(it) }
                }
                val listParameter2 = ObjectListParameter(list1)
                Logger2.logInfo(
                    "FindCallRecordsActionHandler", "findRecords " + keyword + " " + startTime +
                        " " +
                        endTime +
                        " " +
                        listParameter2.parameters.size)
                val parameters2 = ParameterValues.newInstance()
                parameters2.put("recording_lists", listParameter2)
                ActionResult.Default(ActionResult.ResultCode.SUCCESS, parameters2)
            }
        }
        // Reached only when the mapping above completes; an exception thrown there skips the
        // callback.
        callback.actionFinished(value)
    }
}
