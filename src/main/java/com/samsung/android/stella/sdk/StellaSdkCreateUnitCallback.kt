/*
 * Binder callback stub that ignores the agent's success payload and reports Unit. Errors go
 * through client.apiFailure, which also updates the maintenance notice, before reaching
 * resultCallback.
 */
package com.samsung.android.stella.sdk

internal class StellaSdkCreateUnitCallback(
    private val apiName: String,
    private val resultCallback: (Result<Unit>) -> Unit,
    private val client: StellaSdkClient
) : IStellaCallback.Stub() {

    override fun onSuccess(jsonResult: String) {
        SdkLog.i("StellaSdkClient", "[$apiName] Success")
        resultCallback(Result.success(Unit))
    }

    override fun onError(code: Int, message: String) {
        SdkLog.e("StellaSdkClient", "[$apiName] Error: [$code] $message")
        resultCallback.invoke(Result.failure(client.apiFailure(code, message)))
    }
}
