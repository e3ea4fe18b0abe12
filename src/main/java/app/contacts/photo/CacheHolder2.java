package app.contacts.photo;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

import app.Logger2;
import app.contact.load.ContactDataSource;
import app.drawable.badge.PhotoCacheHolder;

/**
 * Holds one process-wide controller, built when the class is first used.
 */
public abstract class CacheHolder2 {
    public static volatile ContactDataSource cache;

    static {
        // The process's one contact photo loader: PhotoCacheHolder builds it (its request map,
        // main-thread handler and memory-trim callbacks, registered with the application context
        // for the life of the process).
        cache = PhotoCacheHolder.sharedCache;
    }
}
