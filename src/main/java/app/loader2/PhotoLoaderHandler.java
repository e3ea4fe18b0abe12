/*
 * Turns service reply messages into a boolean result. For kind 0 the target is a
 * ScParserDataSource whose pending callback is completed once per reply; other kinds only consume
 * the message.
 */
package app.loader2;

import app.Logger2;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.Reference;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;





public final class PhotoLoaderHandler implements Handler.Callback {

    public final int kind;
    public final Object target;

    public PhotoLoaderHandler(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(final Message message) {
        int what;

        switch (kind) {
            case 0:

                // Kind 0 needs a ScParserDataSource as target; any other object makes this cast
                // throw.
                ScParserDataSource dataSource = (ScParserDataSource) target;

            boolean result = false;
            // Only what == 0 means success; any other code, say 3, still completes the callback,
            // with false.
            switch (message.what) {
                case 0:
                    result = true;
                    break;
                default:
                    break;
            }
            if (dataSource.callback != null) {
                dataSource.callback.onSuccess(result);
                // Clearing the callback makes delivery one-shot, so a later reply or dispose()
                // finds nothing to signal.
                dataSource.callback = null;
            }
            return true;

            default:
                // Kind 1 (the handler of app.contacts.photo.PhotoLoaderThread, which nothing constructs) stands in PhotoLoaderHandlerLegacyKinds.java.
                return true;
        }
    }
}
