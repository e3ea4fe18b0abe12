/*
 * RxJava Action chosen by kind. Kind 0 clears the new flag on all new type 4 rows through the
 * call-log URI that includes voicemails. Any other kind only writes a debug log.
 */
package app.calllog7
import io.reactivex.rxjava3.functions.Action

import android.content.ContentValues
import android.provider.CallLog
import app.Logger2

class VoicemailReadTask(
    val dataSource: CallLogGroupModel,
    val kind: Int,
) : Action {

    override fun run() {
        when (kind) {
            0 -> {
                val queryRunner = dataSource.dataQuery
                Logger2.d("CallLogsProviderDataSource", "markNewVoicemailAsOld")
                val values = ContentValues()
                values.put("new", Integer.valueOf(0))
                val uri = CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL
                // Nothing here catches exceptions, so a failing update propagates out of run().
                queryRunner.resolver.update(uri, values, "new = 1 AND (type = 4)", null)
            }
            else -> {
                Logger2.d(dataSource.tag, "getSearchSuggestCallLog final")
            }
        }
    }
}
