package app.tasks

import com.google.android.gms.common.api.ApiException

/** Callback of a pending result that can be failed with a status. */
interface FutureStatusCallback {
    fun fail(exception: ApiException)
}
