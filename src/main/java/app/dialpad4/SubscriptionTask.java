/*
 * Runs one of two subscription setups on a DialPadBottomToggleHelper, chosen by kind: kind 0
 * watches the preferred voice-call setting, and any other kind listens for SIM state changes. Each
 * branch first clears its own CompositeDisposable taken from the helper, so running the task again
 * replaces the earlier subscription instead of adding a second one. It then subscribes and stores
 * the new disposable there. Results go to DialPadBottomToggleHandler instances with handler kinds
 * 0 and 1 for the setting stream and 2 for SIM changes.
 */
package app.dialpad4;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import app.dispatch.Schedulers;
import io.reactivex.rxjava3.core.Flowable;

import app.Logger2;

import dialer.presenter.DialPadBottomToggleHelper;

import app.contacts5.ContactsHelper;

import app.phone.AppServices;

import app.sim2.SimModel;

import calllog3.FunctionAdapter;

import app.util4.ModelNameUtils;

import app.support.Preconditions;

public final class SubscriptionTask implements Runnable {
   public final int kind;
   public final DialPadBottomToggleHelper helper;

   public SubscriptionTask(DialPadBottomToggleHelper helper, int kind) {
      this.kind = kind;
      this.helper = helper;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         DialPadBottomToggleHelper helper = this.helper;
         CompositeDisposable disposables = (CompositeDisposable) helper.presenter;
         disposables.clear();
         Flowable observable = ((SimModel) ((AppServices) helper.modelSet).getPagerStore()).getPreferredVoiceCallSetting();
         // The work runs on the IO scheduler, and values and errors are delivered on the main
         // thread.
         Flowable scheduled = observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread());
         DialPadBottomToggleHandler valueHandler = new DialPadBottomToggleHandler(helper, 0);
         FunctionAdapter valueConsumer = new FunctionAdapter(7, valueHandler);
         DialPadBottomToggleHandler errorHandler = new DialPadBottomToggleHandler(helper, 1);
         // Completion is handled by a shared empty action, so only values and errors reach the
         // helper's handlers.
         disposables.add(scheduled.subscribe(valueConsumer, new FunctionAdapter(8, errorHandler), Preconditions.emptyAction));
         return;
      }
      default: {
         DialPadBottomToggleHelper helper = this.helper;
         Logger2.info("DialPadBottomToggleHelper", "setSimStateChangedListener");
         CompositeDisposable disposables = (CompositeDisposable) helper.cache;
         disposables.clear();
         Flowable observable = ((SimModel) ((AppServices) helper.modelSet).getPagerStore()).listenSimStateChanged();
         // The threading for the SIM stream comes from the helper's scheduler provider, not from
         // fixed schedulers.
         Flowable scheduled = ContactsHelper.queryFor((ContactsHelper) helper.schedulerProvider, observable);
         DialPadBottomToggleHandler stateHandler = new DialPadBottomToggleHandler(helper, 2);
         // Errors on this stream go to a shared consumer rather than to a helper handler.
         disposables.add(scheduled.subscribe(new FunctionAdapter(6, stateHandler), Preconditions.errorConsumer, Preconditions.emptyAction));
         return;
      }
      }
   }
}
