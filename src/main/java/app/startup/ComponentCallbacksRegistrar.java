package app.startup;

import app.Logger2;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

import app.contact.load.ContactDataSource;
import app.drawable.badge.MemoryTrimCallbacks;
import callbacks.AnimationLoader;

public abstract class ComponentCallbacksRegistrar {

	// The lists' photo manager, built like PhotoCacheHolder's: view-to-key map, memory-trim
	// callbacks (kind 0 = ContactDataSource) and the loader handler.
	public static final ContactDataSource callbacks = new ContactDataSource();
   static {
      callbacks.viewRequests = new ConcurrentHashMap();
      callbacks.extra = new MemoryTrimCallbacks(0, callbacks);
      callbacks.vibrationUri = new Handler(Looper.getMainLooper(), new AnimationLoader(5, callbacks));
      // Registers once, on class load. callbacks.extra must be a MemoryTrimCallbacks or the cast
      // throws ClassCastException.
      Logger2.getContext().registerComponentCallbacks((MemoryTrimCallbacks)callbacks.extra);
   }


}
