/*
 * Wraps an error code and optional message in an exception, and converts both, with empty extras,
 * into an AppFunctionException.
 */
package appfunctions

import android.os.Bundle

import com.android.extensions.appfunctions.AppFunctionException

class AppFunctionError(
    val errorMessage: String? = null,
    val errorCode: Int
) : Exception(errorMessage) {
    val extras: Bundle = Bundle.EMPTY

    fun toAppFunctionException(): AppFunctionException {
        return AppFunctionException(errorCode, errorMessage, extras)
    }
}
