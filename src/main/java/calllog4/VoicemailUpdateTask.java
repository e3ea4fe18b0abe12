package calllog4;

import app.calllog7.CallLogGroupModel;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import app.Logger2;
import app.calllog.history2.ViewUtils;
import app.calllog3.CallLogDataSource;
import io.reactivex.rxjava3.functions.Action;

public final class VoicemailUpdateTask implements Action {
    public final int kind;
    public final CallLogGroupModel provider;
    public final Uri uri;

    public VoicemailUpdateTask(CallLogGroupModel provider, Uri uri, int kind) {
        this.kind = kind;
        this.provider = provider;
        this.uri = uri;
    }

    @Override // app.task.CleanupTask
    public final void run() {
        switch (this.kind) {
            case 0:
                ContentResolver contentResolver = this.provider.cursorProvider.resolver;
                Uri uri = this.uri;
                ViewUtils.logUri(uri, "deleteVoiceMail:", "CallLogsProviderDataSource");
                // A null uri does nothing beyond the log line above.
                if (uri != null) {
                    String uri2 = uri.toString();
                    // Never delete through the bare call log uri
                    if (uri2.contentEquals("content://logs/call") || uri2.contentEquals("content://logs/call/")) {
                        Logger2.log("CallLogsProviderDataSource", "delete voicemail uri issue : " + uri2);
                        return;
                    }
                    contentResolver.delete(uri, null, null);
                    com.bumptech.glide.d_2.x(contentResolver, "deleteVoiceMail");
                    return;
                }
                return;
            default:
                CallLogDataSource callLogDataSource = this.provider.cursorProvider;
                Uri uri3 = this.uri;
                Logger2.log("CallLogsProviderDataSource", "markVoicemailAsRead " + uri3);
                ContentValues contentValues = new ContentValues();
                contentValues.put("is_read", Boolean.TRUE);
                contentValues.put("dirty", Integer.valueOf(1));
                // The is_read = 0 selection limits the write to unread rows, so rows already read
                // keep their dirty value unchanged.
                callLogDataSource.resolver.update(uri3, contentValues, "is_read = 0", null);
                return;
        }
    }
}
