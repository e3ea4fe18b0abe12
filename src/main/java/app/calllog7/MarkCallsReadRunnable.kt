/*
 * Marks a set of call log rows as read for one user when run. It turns the id list into an "_id IN
 * (...)" selection and passes it to the model's data query: mode 0 uses markScreenCallsRead and
 * any other mode uses markNewCallsRead.
 */
package app.calllog7

import app.Logger2
import io.reactivex.rxjava3.functions.Action
import java.util.stream.Collectors

class MarkCallsReadRunnable(
    val model: CallLogGroupModel,
    callIdList: ArrayList<*>,
    val userId: Int,
    val mode: Int
) : Action {
    val callIdList: List<Any?> = callIdList

    override fun run() {
        when (mode) {
            0 -> {
                val dataQuery = model.dataQuery
                Logger2.info(
                    "CallLogsProviderDataSource",
                    "markNewAutoCallsAsRead user " + userId + " idListSize " + callIdList.size
                )
                // Each id is turned to text with toString and joined with commas, so ids 3 and 7
                // give the selection "_id IN (3,7)".
                dataQuery.markScreenCallsRead(
                    userId,
                    "_id IN (" + callIdList.stream().map { id: Any? -> id.toString() }.collect(Collectors.joining(",")) + ")"
                )
            }
            else -> {
                val dataQuery = model.dataQuery
                Logger2.info(
                    "CallLogsProviderDataSource",
                    "markNewMissedCallsAsRead user " + userId + " idListSize " + callIdList.size
                )
                dataQuery.markNewCallsRead(
                    userId,
                    "_id IN (" + callIdList.stream().map { id: Any? -> id.toString() }.collect(Collectors.joining(",")) + ")"
                )
            }
        }
    }
}
