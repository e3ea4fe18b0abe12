/*
 * Callable that runs CallLogRepository.queryContact for a fixed URI and picks one of two argument
 * sets by mode.
 */
package app.data;

import android.net.Uri;

import java.util.concurrent.Callable;

public final class ContactUriCallable implements Callable {
    public final int mode;
    public final CallLogRepository model;
    public final Uri uri;

    public ContactUriCallable(CallLogRepository model, Uri uri, int mode) {
        this.mode = mode;
        this.model = model;
        this.uri = uri;
    }

    @Override
    public final Object call() {
        // Mode 0 passes true and 508; any other mode passes false and 510; the null and false
        // arguments are the same in both.
        switch (this.mode) {
            case 0:
                return CallLogRepository.queryContact(model, uri, true, null, false, 508);
            default:
                return CallLogRepository.queryContact(model, uri, false, null, false, 510);
        }
    }
}
