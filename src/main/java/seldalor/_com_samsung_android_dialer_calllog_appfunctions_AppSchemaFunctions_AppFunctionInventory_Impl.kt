/*
 * Builds a fixed table describing six call-log and contact functions, keyed by function reference
 * objects. Each entry pairs a function id string with a description, one named parameter and a
 * return type. Each parameter and return type carries its own derived id, a numeric type code and
 * two flags, plus a qualified schema class name only when the code is 3. The function ids and
 * parameter names are the same strings the invoker in this package matches and reads, so the two
 * classes must be edited together.
 */
package seldalor

import app.appfunctions2.AddToBlocklistReference
import app.appfunctions2.DeleteCallRecordsReference
import app.appfunctions2.FindCallRecordsReference
import app.appfunctions2.FindPersonsReference
import app.appfunctions2.MakeCallReference
import app.appfunctions2.ShowCallRecordReference

import com.google.android.appfunctions.AppFunctionDataTypeMetadata
import com.google.android.appfunctions.AppFunctionMetadata
import com.google.android.appfunctions.AppFunctionParameterMetadata
import com.google.android.appfunctions.internal.AppFunctionInventory

/**
 * Takes no constructor arguments; all six metadata entries are built during construction, so the
 * whole table is allocated up front and later reads are only a map lookup.
 */
public class _com_samsung_android_dialer_calllog_appfunctions_AppSchemaFunctions_AppFunctionInventory_Impl() : AppFunctionInventory {
    /**
     * Assigned once at the end of init and holds exactly six entries; the map from mapOf is
     * read-only through this type.
     */
    private val functionsById: Map<Any, AppFunctionMetadata>

    /**
     * The steps run in declaration order, so every metadata value exists before the final mapOf
     * call gathers them.
     */
    init {
        // The first argument is the id that the invoker's when branch compares against. The
        // parameter name, given twice, is the key the invoker reads from its parameters map, here
        // findCallRecordsParams. Every type id is this function id with #PARAMETER_TYPE or
        // #RETURN_TYPE appended.
        val findCallRecordsMetadata = AppFunctionMetadata(
            "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_findCallRecords",
            "androidx.appsearch.functions",
            true,
            "findCallRecords schema impl",
            listOf(
                AppFunctionParameterMetadata(
                    "findCallRecordsParams",
                    "androidx.appsearch.functions",
                    "findCallRecordsParams",
                    "",
                    AppFunctionDataTypeMetadata(
                        "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_findCallRecords#PARAMETER_TYPE",
                        "androidx.appsearch.functions",
                        3,
                        false,
                        false,
                        "com.google.android.appfunctions.schema.common.v1.phone.FindCallRecordsParams",
                    ),
                ),
            ),
            AppFunctionDataTypeMetadata(
                "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_findCallRecords#RETURN_TYPE",
                "androidx.appsearch.functions",
                3,
                true,
                false,
                "com.google.android.appfunctions.schema.common.v1.phone.CallRecord",
            ),
        )
        // Both types here use codes other than 3, so they carry null instead of a class name. The
        // parameter has code 8 with the first flag false, and the invoker casts callRecordId to a
        // single String; compare deleteCallRecords, where code 8 has the flag true and the value
        // is cast to List<String>.
        val showCallRecordMetadata = AppFunctionMetadata(
            "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_showCallRecord",
            "androidx.appsearch.functions",
            true,
            "showCallRecord schema impl",
            listOf(
                AppFunctionParameterMetadata(
                    "callRecordId",
                    "androidx.appsearch.functions",
                    "callRecordId",
                    "",
                    AppFunctionDataTypeMetadata(
                        "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_showCallRecord#PARAMETER_TYPE",
                        "androidx.appsearch.functions",
                        8,
                        false,
                        false,
                        null,
                    ),
                ),
            ),
            AppFunctionDataTypeMetadata(
                "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_showCallRecord#RETURN_TYPE",
                "androidx.appsearch.functions",
                9,
                false,
                false,
                null,
            ),
        )
        // Parameter and return type are both code 8 with the first flag true; the invoker reads
        // callRecordIds as a List<String> and passes it straight to deleteCallRecords.
        val deleteCallRecordsMetadata = AppFunctionMetadata(
            "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_deleteCallRecords",
            "androidx.appsearch.functions",
            true,
            "deleteCallRecords schema impl",
            listOf(
                AppFunctionParameterMetadata(
                    "callRecordIds",
                    "androidx.appsearch.functions",
                    "callRecordIds",
                    "",
                    AppFunctionDataTypeMetadata(
                        "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_deleteCallRecords#PARAMETER_TYPE",
                        "androidx.appsearch.functions",
                        8,
                        true,
                        false,
                        null,
                    ),
                ),
            ),
            AppFunctionDataTypeMetadata(
                "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_deleteCallRecords#RETURN_TYPE",
                "androidx.appsearch.functions",
                8,
                true,
                false,
                null,
            ),
        )
        // The parameter names a schema class under code 3, matching the MakeCallParams type the
        // invoker casts to. The return type is code 9 with no class, the same shape as
        // showCallRecord's return.
        val makeCallMetadata = AppFunctionMetadata(
            "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_makeCall",
            "androidx.appsearch.functions",
            true,
            "makeCall schema impl",
            listOf(
                AppFunctionParameterMetadata(
                    "makeCallParams",
                    "androidx.appsearch.functions",
                    "makeCallParams",
                    "",
                    AppFunctionDataTypeMetadata(
                        "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_makeCall#PARAMETER_TYPE",
                        "androidx.appsearch.functions",
                        3,
                        false,
                        false,
                        "com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams",
                    ),
                ),
            ),
            AppFunctionDataTypeMetadata(
                "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_makeCall#RETURN_TYPE",
                "androidx.appsearch.functions",
                9,
                false,
                false,
                null,
            ),
        )
        // The return type uses code 0, the only entry with that code, and has no class; the
        // invoker answers this function with Unit whatever addToBlocklist returns.
        val addToBlocklistMetadata = AppFunctionMetadata(
            "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_addToBlocklist",
            "androidx.appsearch.functions",
            true,
            "addToBlocklist schema impl",
            listOf(
                AppFunctionParameterMetadata(
                    "addToBlocklistParams",
                    "androidx.appsearch.functions",
                    "addToBlocklistParams",
                    "",
                    AppFunctionDataTypeMetadata(
                        "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_addToBlocklist#PARAMETER_TYPE",
                        "androidx.appsearch.functions",
                        3,
                        false,
                        false,
                        "com.google.android.appfunctions.schema.common.v1.phone.AddToBlocklistParams",
                    ),
                ),
            ),
            AppFunctionDataTypeMetadata(
                "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_addToBlocklist#RETURN_TYPE",
                "androidx.appsearch.functions",
                0,
                false,
                false,
                null,
            ),
        )
        // The class names here come from the persons schema package rather than the phone one,
        // though the function id still sits under CallRecordFunctions. The return type repeats the
        // findCallRecords shape: code 3, first flag true, a named class.
        val findPersonsMetadata = AppFunctionMetadata(
            "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_findPersons",
            "androidx.appsearch.functions",
            true,
            "findPersons schema impl",
            listOf(
                AppFunctionParameterMetadata(
                    "findPersonsParams",
                    "androidx.appsearch.functions",
                    "findPersonsParams",
                    "",
                    AppFunctionDataTypeMetadata(
                        "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_findPersons#PARAMETER_TYPE",
                        "androidx.appsearch.functions",
                        3,
                        false,
                        false,
                        "com.google.android.appfunctions.schema.common.v1.persons.FindPersonsParams",
                    ),
                ),
            ),
            AppFunctionDataTypeMetadata(
                "com.samsung.android.dialer.calllog.appfunctions#CallRecordFunctions_findPersons#RETURN_TYPE",
                "androidx.appsearch.functions",
                3,
                true,
                false,
                "com.google.android.appfunctions.schema.common.v1.persons.Person",
            ),
        )
        // Keyed by the function reference objects, not by the id strings
        functionsById = mapOf(
            FindCallRecordsReference to findCallRecordsMetadata,
            ShowCallRecordReference to showCallRecordMetadata,
            DeleteCallRecordsReference to deleteCallRecordsMetadata,
            MakeCallReference to makeCallMetadata,
            AddToBlocklistReference to addToBlocklistMetadata,
            FindPersonsReference to findPersonsMetadata,
        )
    }

    /**
     * Returns the same map instance on every call, so all callers share the entries built in init.
     * Because mapOf keeps only the last value for a repeated key, each reference object must be
     * distinct for all six entries to be reachable.
     */
    override fun a(): Map<Any, AppFunctionMetadata> = functionsById

}
