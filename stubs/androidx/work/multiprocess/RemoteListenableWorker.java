package androidx.work.multiprocess;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.WorkerParameters;

/**
 * Stands in for AndroidX work-multiprocess's RemoteListenableWorker (the library is not served to
 * this build): a ListenableWorker whose work runs in another process of the app. Here only its
 * log tag and the worker's shape are kept.
 */
public abstract class RemoteListenableWorker extends ListenableWorker {
    public static final String TAG = Logger.tagWithPrefix("RemoteListenableWorker");

    public RemoteListenableWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }
}
