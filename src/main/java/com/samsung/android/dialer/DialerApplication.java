/*
 * Application entry point that installs secondary dex files when needed in attachBaseContext, then
 * in onCreate creates the dependency component once, records the app context for logging, and
 * either exits the process or starts background work. A process whose name ends in
 * permission_notice skips both the setup-complete exit check and the startup tasks. The RxJava
 * error handler is set before any startup stream subscribes, so errors those streams leave
 * unhandled reach it. Startup subscriptions that are kept go into one shared CompositeDisposable,
 * and onTrimMemory empties a shared cache under memory pressure.
 */
package com.samsung.android.dialer;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.util.Log;

import app.Logger2;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.cache.LruCacheHolder;
import app.calllog.StartupTaskRunnable;
import app.callhistory.DialerCallbacks;
import app.common.SharedLazy;
import app.dialer.dispatch.TaskRunner;
import app.dispatch.Schedulers;
import app.inject.ComponentDispatcher;
import app.settings.HandlerFactory;
import app.settings.SettingModel;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.File;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;

public class DialerApplication extends Application implements m7.a_2, j50.b_2 {
   public static final int DEFAULT_VALUE = 0;
   public final CompositeDisposable disposables = new CompositeDisposable();
   /**
    * Set on the first injectDependencies call so the component is created at most once, even if
    * that method runs again.
    */
   public boolean initialized = false;

   {
      // The application object is the app context as soon as it exists: a host may build the manifest's receivers
      // before attaching it (attachBaseContext sets it again).
      Logger2.appContext = this;
   }
   /**
    * Built at construction with a reference back to this application; the component itself is only
    * created when injectDependencies first runs.
    */
   public final h50.f_2 injector = new h50.f_2(new ComponentDispatcher(19, this));

   public final void injectDependencies() {
      if (!this.initialized) {
         this.initialized = true;
         // Creates the application component on first use.
         this.injector.q();
      }

      // The framework's base onCreate runs from here, so onCreate reaches it only through this
      // method, after the component exists.
      super.onCreate();
   }

   @Override
   public final void attachBaseContext(Context context) {
      super.attachBaseContext(context);
      // The app context is known from here on: the manifest's receivers and providers may be created before onCreate.
      Logger2.appContext = this;
      // Reading the installed-APK set makes sure the MultiDex class is initialized.
      HashSet installedApks = r5.a_2.a;
      Log.i("MultiDex", "Installing application");
      // When this flag is set the method logs and returns without touching the APK or data
      // directories.
      if (r5.a_2.b) {
         Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
         return;
      }

      try {
         ApplicationInfo applicationInfo;
         // A RuntimeException from getApplicationInfo is turned into null, so the method returns
         // quietly instead of failing.
         try {
            applicationInfo = this.getApplicationInfo();
         } catch (RuntimeException e) {
            Log.w("MultiDex",
                  "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                  e);
            applicationInfo = null;
         }

         if (applicationInfo == null) {
            Log.i("MultiDex",
                  "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
            return;
         }

         r5.a_2.b(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
      } catch (Exception e) {
         Log.e("MultiDex", "MultiDex installation failure", e);
         throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
      }

      Log.i("MultiDex", "install done");
   }

   @Override
   public final void onCreate() {
      this.injectDependencies();
      Context applicationContext = this.getApplicationContext();
      if (applicationContext != null) {
         Logger2.appContext = applicationContext;
      }

      // The process name decides the path taken below: the permission notice process only gets the
      // error handler.
      String processName = Application.getProcessName();
      boolean isPermissionNotice;
      if (processName.endsWith("permission_notice")) {
         isPermissionNotice = true;
      } else {
         isPermissionNotice = false;
      }

      Logger2.v("DialerApplication", "onCreate 16.4.00.50, process: " + processName);
      // When isOpStyle2 is true, a missing user_setup_complete value reads as 0, so the process
      // exits unless setup is recorded as complete (value 1).
      if (CscFeatureUtil.isOpStyle2() && !isPermissionNotice && Settings.Secure.getInt(((SettingModel) HandlerFactory.createHandler()).store.contentResolver, "user_setup_complete", 0) != 1) {
         Logger2.w("DialerApplication", "Finished by uncompleted setup");
         System.exit(0);
      } else {
         // Installed before the subscriptions below so errors they do not handle go to this
         // handler rather than to RxJava's default path.
         RxJavaPlugins.setErrorHandler(new DialerCallbacks(23));
         if (!isPermissionNotice) {
            // The first task waits 2000 ms on the computation scheduler and then runs the
            // TaskRunner on computation; ON_ERROR_MISSING sends any error to the global handler.
            CallbackCompletableObserver startupObserver = new CallbackCompletableObserver(Functions.ON_ERROR_MISSING, new TaskRunner(18, this));
            Completable.complete().delay(2000L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(startupObserver);
            this.disposables.add(startupObserver);
            // Tasks 17 and 18 start at once on the computation scheduler with no error callback,
            // so a failure also ends up at the global handler.
            this.disposables.add(Completable.fromAction(new StartupTaskRunnable(17)).subscribeOn(Schedulers.computation()).subscribe());
            this.disposables.add(Completable.fromAction(new StartupTaskRunnable(18)).subscribeOn(Schedulers.computation()).subscribe());
            // Task 19 runs after a 2 second delay; its error is passed to DialerCallbacks(22) and
            // then dropped by onErrorComplete, so it never reaches the global handler.
            Completable.fromAction(new StartupTaskRunnable(19)).delay(2L, TimeUnit.SECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation()).subscribeOn(Schedulers.io()).doOnError(new DialerCallbacks(22)).onErrorComplete().subscribe();
            // Reading the field makes sure SharedLazy is initialized.
            kotlin.Lazy preloaded = SharedLazy.lazyValue;
         }

      }
   }

   @Override
   public final void onTrimMemory(int level) {
      try {
         super.onTrimMemory(level);
         // 40 is ComponentCallbacks2.TRIM_MEMORY_BACKGROUND, so the cache is emptied at that level
         // and at the higher MODERATE and COMPLETE levels, but kept for running-state and
         // UI-hidden signals.
         if (level >= 40) {
            LruCacheHolder.cache.evictAll();
         }
      } catch (Exception e) {
         Logger2.v("DialerApplication", "onTrimMemory fail. " + e.getMessage());
      }

   }

   /**
    * Returns what the injector's q yields; injectDependencies makes the same call on first use.
    */
   @Override
   public final Object q() {
      return this.injector.q();
   }
}
