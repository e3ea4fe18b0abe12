/*
 * Builds the single shared ContactDataSource when the class is first initialised. It also
 * registers that source's kind-0 MemoryTrimCallbacks with the application context, so memory trims
 * can clear it.
 */
package app.drawable.badge;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

import app.Logger2;
import app.contact.load.ContactDataSource;
import callbacks.AnimationLoader;

// Holder for the global photo cache + memory-trim listener registration.
public class PhotoCacheHolder {
    public static volatile ContactDataSource sharedCache;

    static {
        ContactDataSource dataSource = new ContactDataSource();
        dataSource.viewRequests = new ConcurrentHashMap();
        dataSource.extra = new MemoryTrimCallbacks(0, dataSource);
        // Messages sent to this handler are handled on the main thread by an AnimationLoader.
        dataSource.vibrationUri = new Handler(Looper.getMainLooper(), new AnimationLoader(5, dataSource));
        sharedCache = dataSource;
        Logger2.getAppContext().registerComponentCallbacks((MemoryTrimCallbacks) sharedCache.extra);
    }
}
