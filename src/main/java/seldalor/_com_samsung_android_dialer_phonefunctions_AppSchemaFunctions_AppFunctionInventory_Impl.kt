/*
 * Builds a fixed table of seven phone and contact functions, pairing each handler object with
 * metadata for its ID, its single named parameter and its return type. The init block builds
 * everything as local values in a set order. Each parameter's data type goes into a parameter
 * entry, that entry into a one-element list, and the list plus a return data type into a function
 * entry, which is then paired with its handler key. The finished map is stored in functions, and
 * a() hands back that same map.
 */
package seldalor

import handlers.AddToBlocklistHandler
import handlers.DeleteCallRecordsHandler
import handlers.FindCallRecordsHandler
import handlers.FindPersonsHandler
import handlers.GetPersonsHandler
import handlers.MakeCallHandler
import handlers.ShowCallRecordHandler


import com.google.android.appfunctions.AppFunctionDataTypeMetadata
import com.google.android.appfunctions.AppFunctionMetadata
import com.google.android.appfunctions.AppFunctionParameterMetadata
import com.google.android.appfunctions.internal.AppFunctionInventory

/**
 * Maps each app function of this schema to its metadata.
 */
public class _com_samsung_android_dialer_phonefunctions_AppSchemaFunctions_AppFunctionInventory_Impl
    : AppFunctionInventory {
  // Keyed by the handler objects, not by ID strings; each function's ID travels inside its
  // metadata value. Assigned once, at the end of init, after all seven metadata values exist.
  public val functions: Map<Any, AppFunctionMetadata>

  // These are plain local vals, so each value must be declared before the later steps that
  // reference it: parameter data type, parameter entry, parameter list, return data type, then
  // function entry.
  init {
    // The parameter name must match the key the invoker reads,
    // parameters["findCallRecordsParams"]. If the two drift apart, that lookup yields null and the
    // invoker's cast throws. The class name given here is the same class the invoker casts the
    // value to.
    val phonejavaFindCallRecordsParametercommfindCallRecordsParams =
        AppFunctionParameterMetadata(
        "findCallRecordsParams",
        "androidx.appsearch.functions",
        "findCallRecordsParams",
        "",
        AppFunctionDataTypeMetadata(
        "com.samsung.android.dialer.phonefunctions#PhoneFunctions_findCallRecords#PARAMETER_TYPE",
        "androidx.appsearch.functions",
        3,
        false,
        false,
        "com.google.android.appfunctions.schema.common.v1.phone.FindCallRecordsParams"))
    val phonejavaFindCallRecordsParameters =
        listOf(phonejavaFindCallRecordsParametercommfindCallRecordsParams)
    // Same integer and class-name pattern as the parameter type, but the first boolean is true. It
    // is also true for the return types of deleteCallRecords, findPersons and getPersons.
    val phonejavaFindCallRecordsResponsecommfindCallRecordsResponse =
        AppFunctionDataTypeMetadata("com.samsung.android.dialer.phonefunctions#PhoneFunctions_findCallRecords#RETURN_TYPE",
            "androidx.appsearch.functions",
            3,
            true,
            false,
            "com.google.android.appfunctions.schema.common.v1.phone.CallRecord")
    // This ID string is the one the invoker lists in functionIds and matches in its when branches.
    // Changing it here without changing the invoker leaves an ID that the invoker's b() rejects
    // with IllegalArgumentException.
    val phonejavaFindCallRecordsMetadata =
        AppFunctionMetadata("com.samsung.android.dialer.phonefunctions#PhoneFunctions_findCallRecords",
        "androidx.appsearch.functions",
        true,
        "findCallRecords schema impl",
        phonejavaFindCallRecordsParameters,
        phonejavaFindCallRecordsResponsecommfindCallRecordsResponse)
    // Among parameters, integer 8 with a null class name and the first flag false goes with the
    // invoker's String cast. Integer 8 with the flag true goes with its List<String> casts for
    // callRecordIds and personIds.
    val phonejavaShowCallRecordParametercallRecordId =
        AppFunctionParameterMetadata(
        "callRecordId",
        "androidx.appsearch.functions",
        "callRecordId",
        "",
        AppFunctionDataTypeMetadata(
        "com.samsung.android.dialer.phonefunctions#PhoneFunctions_showCallRecord#PARAMETER_TYPE",
        "androidx.appsearch.functions",
        8,
        false,
        false,
        null))
    val phonejavaShowCallRecordParameters =
        listOf(phonejavaShowCallRecordParametercallRecordId)
    // Same shape as makeCall's return type below: integer 9, both flags false and no class name.
    val phonejavaShowCallRecordResponsereturnType =
        AppFunctionDataTypeMetadata("com.samsung.android.dialer.phonefunctions#PhoneFunctions_showCallRecord#RETURN_TYPE",
            "androidx.appsearch.functions",
            9,
            false,
            false,
            null)
    val phonejavaShowCallRecordMetadata =
        AppFunctionMetadata("com.samsung.android.dialer.phonefunctions#PhoneFunctions_showCallRecord",
        "androidx.appsearch.functions",
        true,
        "showCallRecord schema impl",
        phonejavaShowCallRecordParameters,
        phonejavaShowCallRecordResponsereturnType)
    // Differs from the callRecordId parameter only in the first boolean, which is true here. The
    // invoker reads callRecordIds as a List<String>, whereas callRecordId is a single String.
    val phonejavaDeleteCallRecordsParametercallRecordIds =
        AppFunctionParameterMetadata(
        "callRecordIds",
        "androidx.appsearch.functions",
        "callRecordIds",
        "",
        AppFunctionDataTypeMetadata(
        "com.samsung.android.dialer.phonefunctions#PhoneFunctions_deleteCallRecords#PARAMETER_TYPE",
        "androidx.appsearch.functions",
        8,
        true,
        false,
        null))
    val phonejavaDeleteCallRecordsParameters =
        listOf(phonejavaDeleteCallRecordsParametercallRecordIds)
    // Repeats the parameter's integer and flags, so deleteCallRecords is the only function whose
    // parameter and return data types match apart from their IDs.
    val phonejavaDeleteCallRecordsResponsereturnType =
        AppFunctionDataTypeMetadata("com.samsung.android.dialer.phonefunctions#PhoneFunctions_deleteCallRecords#RETURN_TYPE",
            "androidx.appsearch.functions",
            8,
            true,
            false,
            null)
    val phonejavaDeleteCallRecordsMetadata =
        AppFunctionMetadata("com.samsung.android.dialer.phonefunctions#PhoneFunctions_deleteCallRecords",
        "androidx.appsearch.functions",
        true,
        "deleteCallRecords schema impl",
        phonejavaDeleteCallRecordsParameters,
        phonejavaDeleteCallRecordsResponsereturnType)
    val phonejavaMakeCallParametercommmakeCallParams =
        AppFunctionParameterMetadata(
        "makeCallParams",
        "androidx.appsearch.functions",
        "makeCallParams",
        "",
        AppFunctionDataTypeMetadata(
        "com.samsung.android.dialer.phonefunctions#PhoneFunctions_makeCall#PARAMETER_TYPE",
        "androidx.appsearch.functions",
        3,
        false,
        false,
        "com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams"))
    val phonejavaMakeCallParameters =
        listOf(phonejavaMakeCallParametercommmakeCallParams)
    val phonejavaMakeCallResponsereturnType =
        AppFunctionDataTypeMetadata("com.samsung.android.dialer.phonefunctions#PhoneFunctions_makeCall#RETURN_TYPE",
            "androidx.appsearch.functions",
            9,
            false,
            false,
            null)
    val phonejavaMakeCallMetadata =
        AppFunctionMetadata("com.samsung.android.dialer.phonefunctions#PhoneFunctions_makeCall",
        "androidx.appsearch.functions",
        true,
        "makeCall schema impl",
        phonejavaMakeCallParameters,
        phonejavaMakeCallResponsereturnType)
    val phonejavaAddToBlocklistParametercommaddToBlocklistParams =
        AppFunctionParameterMetadata(
        "addToBlocklistParams",
        "androidx.appsearch.functions",
        "addToBlocklistParams",
        "",
        AppFunctionDataTypeMetadata(
        "com.samsung.android.dialer.phonefunctions#PhoneFunctions_addToBlocklist#PARAMETER_TYPE",
        "androidx.appsearch.functions",
        3,
        false,
        false,
        "com.google.android.appfunctions.schema.common.v1.phone.AddToBlocklistParams"))
    val phonejavaAddToBlocklistParameters =
        listOf(phonejavaAddToBlocklistParametercommaddToBlocklistParams)
    // Uses integer 0, which no other data type in this table uses.
    val phonejavaAddToBlocklistResponsereturnType =
        AppFunctionDataTypeMetadata("com.samsung.android.dialer.phonefunctions#PhoneFunctions_addToBlocklist#RETURN_TYPE",
            "androidx.appsearch.functions",
            0,
            false,
            false,
            null)
    val phonejavaAddToBlocklistMetadata =
        AppFunctionMetadata("com.samsung.android.dialer.phonefunctions#PhoneFunctions_addToBlocklist",
        "androidx.appsearch.functions",
        true,
        "addToBlocklist schema impl",
        phonejavaAddToBlocklistParameters,
        phonejavaAddToBlocklistResponsereturnType)
    val phonejavaFindPersonsParametercommfindPersonsParams =
        AppFunctionParameterMetadata(
        "findPersonsParams",
        "androidx.appsearch.functions",
        "findPersonsParams",
        "",
        AppFunctionDataTypeMetadata(
        "com.samsung.android.dialer.phonefunctions#PhoneFunctions_findPersons#PARAMETER_TYPE",
        "androidx.appsearch.functions",
        3,
        false,
        false,
        "com.google.android.appfunctions.schema.common.v1.persons.FindPersonsParams"))
    val phonejavaFindPersonsParameters =
        listOf(phonejavaFindPersonsParametercommfindPersonsParams)
    // findPersons and getPersons declare the same return shape, the Person class with the first
    // flag true, while taking different parameters.
    val phonejavaFindPersonsResponsecommpersons =
        AppFunctionDataTypeMetadata("com.samsung.android.dialer.phonefunctions#PhoneFunctions_findPersons#RETURN_TYPE",
            "androidx.appsearch.functions",
            3,
            true,
            false,
            "com.google.android.appfunctions.schema.common.v1.persons.Person")
    val phonejavaFindPersonsMetadata =
        AppFunctionMetadata("com.samsung.android.dialer.phonefunctions#PhoneFunctions_findPersons",
        "androidx.appsearch.functions",
        true,
        "findPersons schema impl",
        phonejavaFindPersonsParameters,
        phonejavaFindPersonsResponsecommpersons)
    // Same shape as deleteCallRecords' callRecordIds parameter; the invoker casts it to
    // List<String>.
    val phonejavaGetPersonsParameterpersonIds =
        AppFunctionParameterMetadata(
        "personIds",
        "androidx.appsearch.functions",
        "personIds",
        "",
        AppFunctionDataTypeMetadata(
        "com.samsung.android.dialer.phonefunctions#PhoneFunctions_getPersons#PARAMETER_TYPE",
        "androidx.appsearch.functions",
        8,
        true,
        false,
        null))
    val phonejavaGetPersonsParameters =
        listOf(phonejavaGetPersonsParameterpersonIds)
    val phonejavaGetPersonsResponsecommpersons =
        AppFunctionDataTypeMetadata("com.samsung.android.dialer.phonefunctions#PhoneFunctions_getPersons#RETURN_TYPE",
            "androidx.appsearch.functions",
            3,
            true,
            false,
            "com.google.android.appfunctions.schema.common.v1.persons.Person")
    val phonejavaGetPersonsMetadata =
        AppFunctionMetadata("com.samsung.android.dialer.phonefunctions#PhoneFunctions_getPersons",
        "androidx.appsearch.functions",
        true,
        "getPersons schema impl",
        phonejavaGetPersonsParameters,
        phonejavaGetPersonsResponsecommpersons)
    // mapOf keeps insertion order, so iteration yields the entries in the order written. If two
    // pairs shared a handler key, the later one would replace the earlier and the map would hold
    // fewer than seven entries.
    functions = mapOf(Pair(FindCallRecordsHandler,
        phonejavaFindCallRecordsMetadata),
        Pair(ShowCallRecordHandler,
        phonejavaShowCallRecordMetadata),
        Pair(DeleteCallRecordsHandler,
        phonejavaDeleteCallRecordsMetadata),
        Pair(MakeCallHandler,
        phonejavaMakeCallMetadata),
        Pair(AddToBlocklistHandler,
        phonejavaAddToBlocklistMetadata),
        Pair(FindPersonsHandler,
        phonejavaFindPersonsMetadata),
        Pair(GetPersonsHandler,
        phonejavaGetPersonsMetadata))
  }

  // Returns the functions map itself, the same instance on every call.
  public override fun a(): Map<Any, AppFunctionMetadata> = functions
}
