/*
 * An RxJava Action that, by kind, marks new voicemail entries as old through the provider's
 * voicemail-inclusive call log uri, or only logs. Kind 0 and kind 1 each set new to 0 on a
 * different set of rows. Any other kind writes nothing and only logs a getSearchSuggestCallLog
 * message under the group model's tag.
 */
package calllog4;

import app.calllog7.CallLogGroupModel;

import android.content.ContentValues;
import android.provider.CallLog;

import app.Logger2;
import app.calllog3.CallLogDataSource;
import io.reactivex.rxjava3.functions.Action;

public final class VoicemailMarkTask implements Action {
    public final int kind;
    public final CallLogGroupModel provider;

    public VoicemailMarkTask(CallLogGroupModel callLogsModel, int kind) {
        this.kind = kind;
        this.provider = callLogsModel;
    }

    @Override // app.task.CleanupTask
    public final void run() {
        switch (this.kind) {
            case 0: {
                CallLogDataSource callLogDataSource = this.provider.cursorProvider;
                Logger2.log("CallLogsProviderDataSource", "markAllNewVoicemailAsOld");
                ContentValues contentValues = new ContentValues();
                contentValues.put("new", Integer.valueOf(0));
                // Only rows still flagged new and of type 4, the voicemail call type in
                // CallLog.Calls, are changed; rows already at new = 0 are left alone.
                callLogDataSource.resolver.update(CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL, contentValues,
                        "new = 1 AND type = 4", null);
                return;
            }
            case 1: {
                CallLogDataSource callLogDataSource2 = this.provider.cursorProvider;
                Logger2.log("CallLogsProviderDataSource", "markAllNewDirectVoicemailAsOld");
                ContentValues contentValues = new ContentValues();
                contentValues.put("new", Integer.valueOf(0));
                // Matches new rows whose logtype is 1800, or whose date equals the date of any row
                // with a non-null service_type; the subquery compares dates only, so every new row
                // sharing such a date is included.
                callLogDataSource2.resolver.update(CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL, contentValues,
                        "new = 1 AND ((logtype = 1800) OR (date IN (SELECT date FROM CALLS WHERE service_type IS NOT NULL)))",
                        null);
                return;
            }
            default:
                Logger2.log(this.provider.tag, "getSearchSuggestCallLog final");
                return;
        }
    }
}
