package app.places2;

import analytics.events.TrackEvent;
import app.dispatch.Schedulers;
import app.dialer.dispatch.DispatchRunnable;
import app.places.ApiClientHolder;
import deferred.DeferredMapper;
import reactive.Task;

public final class ListDataLoader {
   public final ApiClientHolder repository;

   public ListDataLoader(ApiClientHolder repository) {
      this.repository = repository;
   }

   public final void loadData(TrackEvent event) {
      DispatchRunnable runnable = new DispatchRunnable(this, 21, event);
      Task task = new DeferredMapper(2, runnable);
      // Work starts on the default scheduler; the subscription's return value is discarded, so the
      // caller keeps no handle to cancel it.
      task.subscribeOn(Schedulers.io()).subscribe();
   }
}
