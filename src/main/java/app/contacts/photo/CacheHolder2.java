package app.contacts.photo;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

import app.Logger2;
import app.mapping.ContactListController;
import handlers.ControllerCallback;

/**
 * Holds one process-wide controller, built when the class is first used.
 */
public abstract class CacheHolder2 {
    public static volatile ContactListController cache;

    static {
        ContactListController controller = new ContactListController();
        controller.entries = new ConcurrentHashMap<>();
        controller.componentCallbacks = new MemoryTrimCallbacks(0, controller);
        controller.mainHandler = new Handler(Looper.getMainLooper(), new ControllerCallback(6, controller));
        cache = controller;
        // The application context keeps these trim callbacks registered for the life of the
        // process.
        Logger2.getAppContext().registerComponentCallbacks((MemoryTrimCallbacks) cache.componentCallbacks);
    }
}
