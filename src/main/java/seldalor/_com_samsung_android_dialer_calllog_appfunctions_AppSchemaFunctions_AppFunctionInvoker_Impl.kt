/*
 * Routes a call, named by its function id string, to the matching method on a newly created
 * CallRecordFunctions object. It pulls the single argument out of a name-to-value map and casts it
 * to that method's type. The set returned by b lists the six ids that the when expression in a
 * handles, and any other id throws IllegalArgumentException.
 */
package seldalor

import com.google.android.appfunctions.AppFunctionContext
import app.functions.CallRecordFunctions

import com.google.android.appfunctions.internal.AppFunctionInvoker
import com.google.android.appfunctions.schema.common.v1.persons.FindPersonsParams
import com.google.android.appfunctions.schema.common.v1.phone.AddToBlocklistParams
import com.google.android.appfunctions.schema.common.v1.phone.FindCallRecordsParams
import com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams

public class _com_samsung_android_dialer_calllog_appfunctions_AppSchemaFunctions_AppFunctionInvoker_Impl() : AppFunctionInvoker {
    /**
     * Must hold exactly the ids of the when branches below and of the inventory entries, character
     * for character, since matching is plain string equality.
     */
    private val supportedFunctionIds: Set<String> = setOf(
        "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_findCallRecords",
        "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_showCallRecord",
        "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_deleteCallRecords",
        "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_makeCall",
        "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_addToBlocklist",
        "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_findPersons",
    )

    override fun b(): Set<String> = supportedFunctionIds

    /**
     * Each branch builds a new CallRecordFunctions, so this invoker keeps no object between calls.
     * Only showCallRecord, makeCall and findPersons receive the context argument.
     */
    override suspend fun a(
        clickListener: AppFunctionContext,
        functionId: String,
        parameters: Map<String, Any?>,
    ): Any? =
        when (functionId) {
            "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_findCallRecords" -> {
                // A missing key yields null, and the cast to a non-null type then throws, as it
                // does for a value of another type; no default is supplied.
                val findCallRecordsParams =
                    parameters["findCallRecordsParams"] as FindCallRecordsParams
                CallRecordFunctions().findCallRecords(findCallRecordsParams)
            }
            "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_showCallRecord" -> {
                val callRecordId = parameters["callRecordId"] as String
                CallRecordFunctions().showCallRecord(clickListener, callRecordId)
            }
            "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_deleteCallRecords" -> {
                // The cast checks only that the value is a List; element types are erased at run
                // time and are not checked here.
                val callRecordIds = parameters["callRecordIds"] as List<String>
                CallRecordFunctions().deleteCallRecords(callRecordIds)
            }
            "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_makeCall" -> {
                val makeCallParams = parameters["makeCallParams"] as MakeCallParams
                CallRecordFunctions().makeCall(clickListener, makeCallParams)
            }
            "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_addToBlocklist" -> {
                val addToBlocklistParams =
                    parameters["addToBlocklistParams"] as AddToBlocklistParams
                CallRecordFunctions().addToBlocklist(addToBlocklistParams)
                // Makes this branch return Unit rather than whatever addToBlocklist produces.
                Unit
            }
            "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_findPersons" -> {
                val findPersonsParams = parameters["findPersonsParams"] as FindPersonsParams
                CallRecordFunctions().findPersons(clickListener, findPersonsParams)
            }
            else -> {
                // Reached for any id outside the six above, including ids that differ only in case
                // or spacing.
                throw IllegalArgumentException(
                    "Function [$functionId] is not available.",
                )
            }
        }

}
