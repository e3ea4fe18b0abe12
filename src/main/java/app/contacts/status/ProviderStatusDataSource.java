/*
 * Queries `ContactsContract.ProviderStatus` with a one-column projection and returns the status as
 * an int, logging it when a row is present. A null cursor or an empty cursor both make the method
 * return 1, so callers always get a number. The `BufferChannel` built in the constructor is kept
 * as a field but is not read by `getProviderStatus`.
 */
package app.contacts.status;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import androidx.work.multiprocess.i;

import java.util.concurrent.atomic.AtomicReference;

import channels.BufferChannel;

import app.contacts.list2.DispatchRunnable;


import app.Logger2;

import app.factory.ChangeObserver;


public final class ProviderStatusDataSource {

    public static final String[] PROJECTION;

    public final ContentResolver resolver;
    public final BufferChannel channel;

    static {
        PROJECTION = new String[]{"status"};
    }

    public ProviderStatusDataSource(ContentResolver resolver) {
        this.resolver = resolver;

        this.channel = new BufferChannel();
        // The provider-status change flow (statusFlow) is read by nothing in this tree and its stages exist
        // nowhere: moved unchanged to ProviderStatusDataSourceLegacyMembers.java.
    }


    public final int getProviderStatus() {
        Uri contentUri = ContactsContract.ProviderStatus.CONTENT_URI;
        Cursor cursor = this.resolver.query(contentUri, PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                int status;
                if (cursor.moveToFirst()) {
                    // Index 0 is "status", the only column in `PROJECTION`.
                    status = cursor.getInt(0);
                    StringBuilder sb = new StringBuilder("getProviderStatus ");
                    sb.append(status);
                    Logger2.info("ProviderStatusDataSource", sb.toString());
                } else {
                    // An empty cursor gives the same value, 1, as the null-cursor path below.
                    status = 1;
                }
                return status;
            } finally {
                // Closing in finally releases the cursor even if `getInt` throws.
                cursor.close();
            }
        }
        return 1;
    }

}
