package functioncallback

/**
 * The callback an app function's execution reports to: the framework's OutcomeReceiver, which gets
 * either the function's response (onResult) or the failure with its error code (onError).
 */
typealias ResultCallback = android.os.OutcomeReceiver<Any?, Throwable>
