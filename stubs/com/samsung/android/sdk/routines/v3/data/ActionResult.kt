package com.samsung.android.sdk.routines.v3.data

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): how an action
// ended, with the values it returns.
sealed class ActionResult(val resultCode: ResultCode, val parameterValues: ParameterValues?) {
    enum class ResultCode {
        SUCCESS,
        FAIL_NOT_AVAILABLE,
        FAIL_NOT_SUPPORTED,
        FAIL_PERMISSION_DENIED,
        FAIL_INVALID_PARAMETER,
        FAIL_TIMEOUT,
        FAIL_UNKNOWN,
    }

    val isSuccess: Boolean
        get() = resultCode == ResultCode.SUCCESS

    class Default @JvmOverloads constructor(resultCode: ResultCode, parameterValues: ParameterValues? = null) :
        ActionResult(resultCode, parameterValues)
}
