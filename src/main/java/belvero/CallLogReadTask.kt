package belvero

import android.content.ContentValues
import app.Logger2 as Logger
import app.calllog7.CallLogGroupModel
import app.data.constants.CallLogContract
import java.util.concurrent.Callable

/**
 * Marks one call log row as seen (new = 0, is_read = 1), the search list's "viewed" mark
 * (DialerListPresenter.markContactViewed; the cover-screen copy of the presenter names the same
 * slot markCallLogRead and passes the row's call log id). Returns the number of rows updated; a
 * failed update counts as none.
 */
class CallLogReadTask(
    @JvmField val callLogsModel: CallLogGroupModel,
    @JvmField val callLogId: Long,
) : Callable<Int> {

    override fun call(): Int {
        val values = ContentValues()
        values.put("new", 0)
        values.put("is_read", 1)
        return try {
            callLogsModel.dataQuery.resolver.update(CallLogContract.CALL_LOG_URI, values, "_id = ?", arrayOf(callLogId.toString()))
        } catch (e: Exception) {
            Logger.e(e, "BelveRoPresenter", "markCallLogRead failed")
            0
        }
    }
}
