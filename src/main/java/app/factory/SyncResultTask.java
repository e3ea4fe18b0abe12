/*
 * Creates a fresh subject and passes it to the callback while holding the CacheKey's monitor, so
 * callbacks using the same key run one at a time. The subject is returned only after the lock is
 * released.
 */
package app.factory;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.subjects.CompletableSubject;

import io.reactivex.rxjava3.subjects.SingleSubject;

/**
 * Mode 0 creates a CompletableSubject and any other mode a SingleSubject. The new object is passed to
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
            CompletableSubject observer;
            // If the callback throws, the exception leaves call() and the subject is not returned.
            synchronized (key) {
               observer = CompletableSubject.create();
               callback.invoke(observer);
            }
            return observer;
         }
      default:
         {
            CacheKey key = this.key;
            Function1 callback = this.callback;
            SingleSubject emitter;
            // Same locking as mode 0; only the subject type differs.
            synchronized (key) {
               emitter = SingleSubject.create();
               callback.invoke(emitter);
            }
            return emitter;
         }
      }
   }
}
