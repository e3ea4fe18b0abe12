/*
 * Two mailbox content URIs, one for each voicemail provider authority.
 */
package app.data.constants;

import android.net.Uri;

public interface VoicemailUris {
    Uri ATT_VVM_MAILBOX_URI = Uri.parse("content://com.samsung.attvvm.provider/mailbox");
    Uri VVM_MAILBOX_URI = Uri.parse("content://com.samsung.vvm.provider/mailbox");
}
