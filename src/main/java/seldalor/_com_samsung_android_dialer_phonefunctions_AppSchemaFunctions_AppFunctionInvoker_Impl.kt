/*
 * Runs the phone and contact functions by ID string. b() matches the ID against seven fixed
 * branches, takes that function's single argument from the parameters map by name, casts it and
 * forwards it, in some branches with the caller context. The callee's result becomes b()'s return
 * value. a() reports the same seven IDs the branches accept, so the two must change together.
 */
package seldalor

import app.contacts2.PersonModel
import app.common.util.DataUsageUtils
import app.functions.internal.CallerContext

import calllog3.ServiceSupplier

import callrecords.CallRecordAppFunctions

import com.google.android.appfunctions.internal.AppFunctionInvoker

public class _com_samsung_android_dialer_phonefunctions_AppSchemaFunctions_AppFunctionInvoker_Impl
    : AppFunctionInvoker {
  // Must list exactly the IDs matched in b(). An ID listed here but missing from b() would be
  // reported yet fail with IllegalArgumentException.
  public val functionIds: Set<String> =
      setOf("com.samsung.android.dialer.phonefunctions#PhoneFunctions_findCallRecords",
      "com.samsung.android.dialer.phonefunctions#PhoneFunctions_showCallRecord",
      "com.samsung.android.dialer.phonefunctions#PhoneFunctions_deleteCallRecords",
      "com.samsung.android.dialer.phonefunctions#PhoneFunctions_makeCall",
      "com.samsung.android.dialer.phonefunctions#PhoneFunctions_addToBlocklist",
      "com.samsung.android.dialer.phonefunctions#PhoneFunctions_findPersons",
      "com.samsung.android.dialer.phonefunctions#PhoneFunctions_getPersons")

  public override fun a(): Set<String> = functionIds

  // A map lookup returns null when the key is absent, and casting null to a non-null type throws.
  // A missing or misnamed argument therefore fails the call rather than passing null on.
  public override suspend fun b(
    callerContext: CallerContext,
    functionId: String,
    parameters: Map<String, Any?>,
  ): Any? = when (functionId) {
    "com.samsung.android.dialer.phonefunctions#PhoneFunctions_findCallRecords" ->
        {
      val findCallRecordsParams = parameters["findCallRecordsParams"] as
          com.google.android.appfunctions.schema.common.v1.phone.FindCallRecordsParams
      // A new CallRecordAppFunctions is built per invocation in every branch except getPersons, so
      // no instance state carries over between calls.
      val inlineAppFunction = CallRecordAppFunctions()
      inlineAppFunction.findCallRecords(findCallRecordsParams)
    }

    "com.samsung.android.dialer.phonefunctions#PhoneFunctions_showCallRecord" ->
        {
      val callRecordId = parameters["callRecordId"] as kotlin.String
      val inlineAppFunction = CallRecordAppFunctions()
      inlineAppFunction.showCallRecord(callerContext,callRecordId)
    }

    "com.samsung.android.dialer.phonefunctions#PhoneFunctions_deleteCallRecords" ->
        {
      // Because of type erasure, this cast checks only that the value is a List. Non-String
      // elements pass here and fail later, wherever they are used as Strings.
      val callRecordIds = parameters["callRecordIds"] as kotlin.collections.List<kotlin.String>
      val inlineAppFunction = CallRecordAppFunctions()
      inlineAppFunction.deleteCallRecords(callRecordIds)
    }

    "com.samsung.android.dialer.phonefunctions#PhoneFunctions_makeCall" -> {
      val makeCallParams = parameters["makeCallParams"] as
          com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams
      val inlineAppFunction = CallRecordAppFunctions()
      inlineAppFunction.makeCall(callerContext, makeCallParams)
    }

    "com.samsung.android.dialer.phonefunctions#PhoneFunctions_addToBlocklist" -> {
      val addToBlocklistParams = parameters["addToBlocklistParams"] as
          com.google.android.appfunctions.schema.common.v1.phone.AddToBlocklistParams
      val inlineAppFunction = CallRecordAppFunctions()
      inlineAppFunction.addToBlocklist(addToBlocklistParams)
    }

    "com.samsung.android.dialer.phonefunctions#PhoneFunctions_findPersons" -> {
      val findPersonsParams = parameters["findPersonsParams"] as
          com.google.android.appfunctions.schema.common.v1.persons.FindPersonsParams
      val inlineAppFunction = CallRecordAppFunctions()
      inlineAppFunction.findPersons(callerContext, findPersonsParams)
    }

    "com.samsung.android.dialer.phonefunctions#PhoneFunctions_getPersons" -> {
      // Same erasure limit as callRecordIds: only the List itself is checked.
      val personIds = parameters["personIds"] as kotlin.collections.List<kotlin.String>
      // All dependencies are created lazily; only the person data source is read here.
      DataUsageUtils.createLazy(ServiceSupplier(4))
      DataUsageUtils.createLazy(ServiceSupplier(5))
      DataUsageUtils.createLazy(ServiceSupplier(6))
      // Of the suppliers created here, only this one's value is read. Its value is cast to
      // PersonModel, and the cast throws if it holds another type.
      val callerIdDataSource = DataUsageUtils.createLazy(ServiceSupplier(7))
      DataUsageUtils.createLazy(ServiceSupplier(2))
      DataUsageUtils.createLazy(ServiceSupplier(3))
      (callerIdDataSource.value as PersonModel).getPersons(callerContext, personIds)
    }

    else -> throw IllegalArgumentException("Function [${functionId}] is not available.")
  }
}
