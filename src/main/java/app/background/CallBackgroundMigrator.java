/*
 * Starts a background migration stream on the IO scheduler, fed by a lazily created cache store,
 * and routes each emitted Integer to the handler named onNext, failures to onError and completion
 * to a DeferredTask bound to this instance. The constructor only wraps the store provider and a
 * preference-model factory in lazies, so neither object is built until first read. startMigration
 * is what first resolves the store. The activity serves as the context, and the permission
 * launcher is kept for getRequestHost.
 */
package app.background;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import app.Logger2;

import kotlin.Lazy;

import android.content.Context;

import app.dialer.dispatch.CallbackDispatcher;

import app.dispatch.Schedulers;

import calllog3.FunctionAdapter;

import calllog3.DispatchingFunction;

import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.ActivityResultLauncher;
import prefs.PreferenceModels;


public final class CallBackgroundMigrator {
   public final Context context;
   public final ActivityResultLauncher<String[]> launcher;
   /**
    * Resolved on the first startMigration call, not at construction.
    */
   public final Lazy cacheStoreLazy;
   /**
    * Backup preference model, built by PreferenceModels only when a getter's lazy is first read.
    */
   public final Lazy dependencyLazy;
   // The same two lazies under the names the contact-detail task reads.
   public final Lazy repositoryLazy;
   public final Lazy logModelLazy;

   public CallBackgroundMigrator(FragmentActivity activity, ActivityResultLauncher<String[]> launcher) {
      this.context = activity;
      this.launcher = launcher;
      // Wrapping the provider keeps construction cheap; the store is only created when getValue
      // runs.
      this.cacheStoreLazy = kotlin.LazyKt.lazy(LazyProvider.Companion.getCacheProvider());
      this.dependencyLazy = kotlin.LazyKt.lazy(PreferenceModels::createBackupPreferenceModel);
      this.repositoryLazy = this.cacheStoreLazy;
      this.logModelLazy = this.dependencyLazy;
   }

   public final void startMigration() {
      Logger2.debug("CallBackgroundMigrator", "startMigration");
      Object store = this.cacheStoreLazy.getValue();
      // BUFFER keeps every emitted value queued when the subscriber falls behind, rather than
      // dropping or failing.
      Flowable observable = Flowable.create(new CallbackDispatcher(store, 24, null), BackpressureStrategy.BUFFER);
      // Both subscription and delivery use the IO scheduler, so onNext and onError run off the
      // main thread; the three callbacks are success, error and completion, in that order.
      observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new FunctionAdapter(15, new DispatchingFunction(1, this, CallBackgroundMigrator.class, "onNext", "onNext(Ljava/lang/Integer;)V", 0, 8)), new FunctionAdapter(16, new DispatchingFunction(1, this, CallBackgroundMigrator.class, "onError", "onError(Ljava/lang/Throwable;)V", 0, 9)), new DeferredTask(0, this));
   }

   /** The preference model (migration status), read as `preferenceModel` / `preferences`. */
   public final Lazy getPreferenceModel() {
      return this.dependencyLazy;
   }

   /**
    * Returns the same lazy as getPreferenceModel, so both names share one model instance.
    */
   public final Lazy getPreferences() {
      return this.dependencyLazy;
   }

   /** The permission launcher the media-permission request goes through. */
   public final ActivityResultLauncher<String[]> getRequestHost() {
      return this.launcher;
   }
}
