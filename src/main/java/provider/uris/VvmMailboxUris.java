/*
 * Holds two mailbox content URIs, one for each voicemail provider authority.
 */
package provider.uris;

import android.net.Uri;

public interface VvmMailboxUris {
    Uri vvmMailboxUri = Uri.parse("content://com.samsung.vvm.provider/mailbox");
    Uri attVvmMailboxUri = Uri.parse("content://com.samsung.attvvm.provider/mailbox");
}
