package app.background;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import app.Logger2;

import Sg.j_2;

import android.content.Context;

import app.dialer.dispatch.CallbackDispatcher;

import app.dispatch.Schedulers;

import calllog3.FunctionAdapter;

import calllog3.DispatchingFunction;

import g.h;

import app.store.CacheStoreImpl;

public final class CallBackgroundMigrator {
   public final Context context;
   public final androidx.activity.result.c_2 launcher;
   public final j_2 cacheStoreLazy;
   public final j_2 dependencyLazy;

   public CallBackgroundMigrator(h activity, androidx.activity.result.d launcher) {
      this.context = activity;
      this.launcher = launcher;
      // Both values are only read through getValue, and the cache store is first read when
      // migration starts.
      this.cacheStoreLazy = Cd.f_2.E(ActionMode2.cacheStoreInitializer);
      this.dependencyLazy = Cd.f_2.E(ActionMode2.dependencyInitializer);
   }

   public final void startMigration() {
      Logger2.debug("CallBackgroundMigrator", "startMigration");
      CacheStoreImpl store = (CacheStoreImpl) this.cacheStoreLazy.getValue();
      Flowable observable = Flowable.create(new CallbackDispatcher(store, 24, null), BackpressureStrategy.BUFFER);
      // Work and delivery both run on the default scheduler. Values go to onNext, errors to
      // onError, and completion to the ClickListener.
      observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new FunctionAdapter(15, new DispatchingFunction(1, this, CallBackgroundMigrator.class, "onNext", "onNext(Ljava/lang/Integer;)V", 0, 8)), new FunctionAdapter(16, new DispatchingFunction(1, this, CallBackgroundMigrator.class, "onError", "onError(Ljava/lang/Throwable;)V", 0, 9)), new ClickListener(0, this));
   }
}
