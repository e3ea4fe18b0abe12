package app.result

/**
 * The activity-result callback under the name its implementers use: the served library's
 * ActivityResultCallback, taking the result untyped (the implementers cast it to the result type of the
 * launcher they are registered with).
 */
typealias ResultListener = androidx.activity.result.ActivityResultCallback<Any?>
