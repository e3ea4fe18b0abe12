package com.samsung.android.sdk.routines.v3

import android.content.Context
import com.samsung.android.sdk.routines.v3.data.ActionResult
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback
import com.samsung.android.sdk.routines.v3.interfaces.RoutineActionHandler
import com.samsung.android.sdk.routines.v3.interfaces.RoutineSdk
import java.util.concurrent.ConcurrentHashMap

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): gives the app's one
// RoutineSdk, which keeps the handler of each action tag and passes requests to it; a tag without
// a handler is not supported.
object RoutineSdkProvider {
    private val instance: RoutineSdk = object : RoutineSdk {
        private val handlers = ConcurrentHashMap<String, RoutineActionHandler>()

        override fun setActionHandler(tag: String, handler: RoutineActionHandler) {
            handlers[tag] = handler
        }

        override fun getActionHandler(tag: String): RoutineActionHandler? = handlers[tag]

        override fun isSupported(context: Context, tag: String): SupportStatus =
            handlers[tag]?.isSupported(context, tag) ?: SupportStatus.NOT_SUPPORTED

        override fun performAction(
            context: Context,
            tag: String,
            parameterValues: ParameterValues,
            requestId: Long,
            callback: ActionResultCallback,
        ) {
            val handler = handlers[tag]
            if (handler == null) {
                callback.actionFinished(ActionResult.Default(ActionResult.ResultCode.FAIL_NOT_SUPPORTED))
                return
            }
            handler.onPerformAction(context, tag, parameterValues, requestId, callback)
        }
    }

    @JvmStatic
    fun getInstance(): RoutineSdk = instance
}
