/*
 * Runs one single-row call-log operation, chosen by mode, against the resolver behind the data
 * source's query helper. Mode 0 nulls sec_record on the row with the given _id and returns the
 * updated count. Mode 1 reads that row and maps it through CursorMapper to a BaseCallLog. Any
 * other mode returns markCallNoteFieldEmpty's result.
 */
package app.calllog7

import android.content.ContentValues
import app.calllog.CallLogQueryBuilder
import app.Logger2
import app.di.factory.CursorMapper
import app.calllog4.BaseCallLog
import app.data.constants.CallLogContract
import com.samsung.android.dialtacts.model.data.DataCursor
import java.util.concurrent.Callable

class CallLogTask(
    val dataSource: CallLogGroupModel,
    val callId: Long,
    val mode: Int,
) : Callable<Any?> {

    override fun call(): Any? {
        when (mode) {
            0 -> {
                val queryRunner = dataSource.dataQuery
                Logger2.d("CallLogsProviderDataSource", "markSecRecordFieldNull callId: $callId")
                // The id is bound as a selection argument. An update exception is logged and
                // leaves count at 0, the same value as when no row matched.
                val args = arrayOf(callId.toString())
                val values = ContentValues()
                values.putNull("sec_record")
                var count = 0
                try {
                    count = queryRunner.resolver.update(CallLogContract.CALL_LOG_URI, values, "_id = ? ", args)
                } catch (e: Exception) {
                    Logger2.e(e, "CallLogsProviderDataSource", "Exception raised during update CallLog entry!! ")
                }
                return count
            }
            1 -> {
                val queryRunner = dataSource.dataQuery
                Logger2.d("CallLogsProviderDataSource", "getCallLog $callId")
                try {
                    // Here the id is concatenated into the selection. use closes the cursor on
                    // every exit, including the early return. A null cursor, an empty result or an
                    // exception falls through to the last return.
                    queryRunner.resolver.query(CallLogContract.CALL_LOG_URI, CallLogQueryBuilder.getColumns(), "_id = " + callId, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val dataCursor = DataCursor(cursor, CursorMapper(17, false))
                            Logger2.d("CallLogsProviderDataSource", "getCallLog count " + dataCursor.cursor.count)
                            return dataCursor.typedData as BaseCallLog
                        }
                    }
                } catch (e: Exception) {
                    Logger2.e(e, "CallLogsProviderDataSource", "Fail getCallLog ")
                }
                return com.bumptech.glide.c_2.G()
            }
            else -> {
                return dataSource.dataQuery.markCallNoteFieldEmpty(callId)
            }
        }
    }
}
