/*
 * Wraps a Function1 and chooses what invoke does by mode. Modes 0 and 1 pass the argument as a
 * Result to one of two StellaSdkClient callbacks. Any other mode calls the wrapped function on a
 * ContactListDataSource, folds the returned account's id into shared AnimationLoader state, and
 * returns the account.
 */
package com.samsung.android.stella.sdk;

import kotlin.jvm.functions.Function1;

import kotlin.Result;

import snapshot.AccountUtils;
import app.state.snapshot.AnimationLoader;
import app.contactdata.ContactListDataSource;

public final class FunctionWrapper implements Function1 {
   public final Function1 delegate;
   public final int mode;

   public FunctionWrapper(int i, Function1 valueCallback) {
      this.mode = i;
      this.delegate = valueCallback;
   }

   @Override
   public final Object invoke(Object obj) {
      int i = this.mode;
      Function1 valueCallback = this.delegate;
      switch(i) {
         case 0:
            return StellaSdkClient.launchButtonInfoCallback(valueCallback, (Result)obj);
         case 1:
            return StellaSdkClient.allLinkedGamesDeactivatedCallback(valueCallback, (Result)obj);
         default:
            AccountUtils accountUtils = (AccountUtils)valueCallback.invoke((ContactListDataSource)obj);
            // Holding AnimationLoader.lock keeps the read of current and the write of its
            // replacement together, so threads that take the same lock cannot lose each other's
            // update.
            synchronized(AnimationLoader.lock){
               AnimationLoader.current = AnimationLoader.current.with(accountUtils.getId());
            }
            return accountUtils;
      }
   }
}
