/*
 * RxJava Action that marks one user's new calls as read through the data source's query helper.
 * Kind 0 calls markScreenCallsRead and any other kind calls markNewCallsRead, each with a null
 * second argument.
 */
package app.calllog7
import io.reactivex.rxjava3.functions.Action

import app.Logger2

class MarkCallsReadTask(
    val dataSource: CallLogGroupModel,
    val userId: Int,
    val kind: Int,
) : Action {

    override fun run() {
        when (kind) {
            0 -> {
                Logger2.d("CallLogsProviderDataSource", "markNewAutoCallsAsRead user $userId")
                dataSource.dataQuery.markScreenCallsRead(userId, null)
            }
            else -> {
                Logger2.d("CallLogsProviderDataSource", "markNewMissedCallsAsRead user $userId")
                dataSource.dataQuery.markNewCallsRead(userId, null)
            }
        }
    }
}
