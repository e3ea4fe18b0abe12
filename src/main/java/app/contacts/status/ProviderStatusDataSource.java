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

import missedcall.notification.MultiCallback;

import app.Logger2;

import app.factory.ChangeObserver;

import flow.FlowProvider;
import flow.FlowTransform;
import flow.FlowWrapper;
import flow.ZipFlow;

public final class ProviderStatusDataSource {

    public static final String[] PROJECTION;

    public final ContentResolver resolver;
    public final BufferChannel channel;
    public final FlowProvider statusFlow;

    static {
        // A single column is requested, so getProviderStatus reads it at index 0.
        PROJECTION = new String[]{"status"};
    }

    public ProviderStatusDataSource(ContentResolver resolver) {
        this.resolver = resolver;

        // The observer posts its callbacks through a main-looper Handler.
        ChangeObserver changeObserver = new ChangeObserver(this, new Handler(Looper.getMainLooper()), 3);

        this.channel = new BufferChannel();
        // Pipeline order is channel, then transform, then zip with the dispatch runnable, then a
        // final transform. statusFlow exposes only that last stage.
        i providerTask = new i(23, this, changeObserver);
        FlowTransform statusFlowTransform =
            new FlowTransform(channel, providerTask, 1);

        ZipFlow zipped = new ZipFlow(statusFlowTransform, new DispatchRunnable(5, this, changeObserver), 0);

        FlowTransform distinct = new FlowTransform(zipped, new MultiCallback(18, this), 0);

        new AtomicReference<>();
        this.statusFlow = new FlowProvider(new FlowWrapper(distinct));
    }


    /**
     * Returns 1 when the cursor is null or has no row. Only a status actually read from a row is
     * logged.
     */
    public final int getProviderStatus() {
        Uri contentUri = ContactsContract.ProviderStatus.CONTENT_URI;
        Cursor cursor = this.resolver.query(contentUri, PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                int status;
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(0);
                    StringBuilder sb = new StringBuilder("getProviderStatus ");
                    sb.append(status);
                    Logger2.info("ProviderStatusDataSource", sb.toString());
                } else {
                    status = 1;
                }
                return status;
            } finally {
                cursor.close();
            }
        }
        return 1;
    }

}
