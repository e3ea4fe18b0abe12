/*
 * Tracks analytics events off the calling thread through the held ApiClientHolder; get builds an
 * instance through Decorator.
 */
package app.places2;

import analytics.events.TrackEvent;
import app.dispatch.Schedulers;
import app.dialer.dispatch.DispatchRunnable;
import app.places.ApiClientHolder;
import app.sim.ServiceFactory;
import decorator.Decorator;
import deferred.DeferredMapper;
import io.reactivex.rxjava3.core.Completable;

public final class ListDataLoader {
   public final ApiClientHolder repository;

   /**
    * A places event tracker for the current user (ServiceFactory kind 6), new on each call.
    */
   public static ListDataLoader get() {
      return (ListDataLoader) Decorator.decorate(new ServiceFactory(6));
   }

   public ListDataLoader(ApiClientHolder repository) {
      this.repository = repository;
   }

   /**
    * Fire-and-forget: wraps the event in a Completable run on the io scheduler, so track returns
    * before the work runs, and with no error handler any failure goes to RxJavaPlugins.
    */
   public final void track(TrackEvent event) {
      DispatchRunnable runnable = new DispatchRunnable(this, 21, event);
      Completable task = new DeferredMapper(2, runnable);
      task.subscribeOn(Schedulers.io()).subscribe();
   }
}
