package app.factory;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function1;

import app.dialer.ui.AppBarObserver;

import app.reactive.SingleEmitter;

/**
 * Mode 0 creates an AppBarObserver and any other mode a SingleEmitter. The new object is passed to
 * the callback and then returned.
 */
public final class SyncResultTask implements Callable {
   public final int mode;
   public final CacheKey key;
   public final Function1 callback;

   public SyncResultTask(int mode, CacheKey key, Function1 callback) {
      this.mode = mode;
      this.key = key;
      this.callback = callback;
   }

   @Override
   public final Object call() {
      switch(this.mode) {
      case 0:
         {
            CacheKey key = this.key;
            Function1 callback = this.callback;
            AppBarObserver observer;
            // Holding the key's monitor serializes callbacks that share the same key.
            synchronized (key) {
               observer = new AppBarObserver();
               callback.invoke(observer);
            }
            return observer;
         }
      default:
         {
            CacheKey key = this.key;
            Function1 callback = this.callback;
            SingleEmitter emitter;
            synchronized (key) {
               emitter = new SingleEmitter();
               callback.invoke(emitter);
            }
            return emitter;
         }
      }
   }
}
