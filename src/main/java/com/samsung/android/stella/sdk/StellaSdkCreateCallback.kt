/*
 * Binder callback stub that forwards the agent's JSON string as a success, logging only its
 * length. Errors become the client's apiFailure exception, so maintenance notices are updated as
 * well.
 */
package com.samsung.android.stella.sdk

internal class StellaSdkCreateCallback(
    private val apiName: String,
    private val resultCallback: (Result<String>) -> Unit,
    private val client: StellaSdkClient
) : IStellaCallback.Stub() {

    override fun onSuccess(jsonResult: String) {
        SdkLog.i("StellaSdkClient", "[$apiName] Success (${jsonResult.length} chars)")
        resultCallback(Result.success(jsonResult))
    }

    override fun onError(code: Int, message: String) {
        SdkLog.e("StellaSdkClient", "[$apiName] Error: [$code] $message")
        resultCallback.invoke(Result.failure(client.apiFailure(code, message)))
    }
}
