package com.google.android.appfunctions

import android.content.Context

/**
 * Stands in for the AppFunctions library's AppFunctionContext (com.google.android.appfunctions, a
 * pre-release library no registry serves; the rest of that library that the app ships lies in
 * src/main/java/com/google/android/appfunctions): what an app function implementation gets about the
 * call. The callers (app.functions.CallRecordFunctions, the app.appfunctions2 references) read only
 * the Android context the function runs in.
 */
interface AppFunctionContext {
    val context: Context
}
