/*
 * Turns the move-contacts service's result codes into completion or failure of a job on the
 * forwarding delegate. Code 0 completes the job, 1 fails it with the service's message, and 2
 * fails it with a cancellation. Any other code is only logged, which leaves the job unresolved.
 * The completion path that reads raw ids takes the MoveContactsDataSource class lock, the same
 * monitor the service connection handler uses.
 */
package contactservice

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import app.Logger2
import app.dialer.controller.ForwardingDelegate

class MoveContactsResultReceiver(
    handler: Handler,
    val jobCallback: ForwardingDelegate,
) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        super.onReceiveResult(resultCode, resultData)
        val jobId: Int
        val movedContacts: Int
        // With no Bundle, both values become -1. With a Bundle that lacks a key, getInt gives 0
        // for it.
        if (resultData != null) {
            jobId = resultData.getInt("jobId")
            movedContacts = resultData.getInt("movedContacts")
        } else {
            jobId = -1
            movedContacts = -1
        }
        Logger2.debug(
            "MoveContactsResultReceiver",
            "onReceiveResult:$resultCode jobId:$jobId",
        )
        when (resultCode) {
            0 -> {
                Logger2.debug("MoveContactsResultReceiver", "RESULT_COMPLETE")
                val rawMoveStatus = resultData?.getString("rawMoveStatus")
                // Without a rawMoveStatus string, the count sent by the service is reported as is.
                // A null Bundle also reaches this branch and completes job -1 with a count of -1.
                if (rawMoveStatus == null) {
                    jobCallback.completeRequest(jobId, movedContacts)
                    return
                }
                val destinationRawIds = resultData!!.getLongArray("destinationRawIds")?.let { ArrayUtils.toList(it) }
                // A missing array counts as empty, so the job completes with 0 moved; with ids [5,
                // 9] it completes with 2.
                val successfulSourceRawIds = resultData.getLongArray("successfulSourceRawIds")?.let { ArrayUtils.toList(it) } ?: EmptyList
                synchronized(MoveContactsDataSource::class.java) {
                    if (MoveContactsDataSource.sInstances.get(jobId) != null) {
                        throw ClassCastException()
                    }
                    jobCallback.completeRequest(jobId, successfulSourceRawIds.size)
                }
            }
            1 -> {
                Logger2.debug("MoveContactsResultReceiver", "RESULT_ERROR")
                // A Bundle without errorMsg yields null, which gives a RuntimeException with no
                // message.
                val errorMsg = if (resultData != null) resultData.getString("errorMsg") else "Unknown error"
                val error = RuntimeException(errorMsg)
                jobCallback.failRequest(jobId, error)
            }
            2 -> {
                Logger2.debug("MoveContactsResultReceiver", "RESULT_CANCEL")
                val cancellation = c_2("Move Contacts was cancelled.", 4)
                jobCallback.failRequest(jobId, cancellation)
            }
            else -> {
                Logger2.warn("MoveContactsResultReceiver", "Unknown resultCode received")
            }
        }
    }
}

// The inlined helpers under the names the receiver reads (the real library calls).
/** Kotlin's LongArray.toList. */
private object ArrayUtils {
    fun toList(array: LongArray): List<Long> = array.toList()
}

/** No successful source raw ids. */
private val EmptyList: List<Long> = emptyList()

/** The cancellation the job's callback is failed with: a CancellationException with the message (the 4 is not read). */
@Suppress("UNUSED_PARAMETER")
private fun c_2(message: String, kind: Int): Throwable = java.util.concurrent.CancellationException(message)
