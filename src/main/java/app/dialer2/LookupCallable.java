/*
 * Loads a yellow-page logo for a contact row when called, with kind choosing which of the row's
 * numbers is used as the lookup key.
 */
package app.dialer2;

import app.Logger2;
import app.dialpad.state.ContactRow;
import app.lifeservice.YellowPageManager;

import android.content.Context;

import java.util.concurrent.Callable;

public final class LookupCallable implements Callable {
   public final int kind;
   public final ContactRow request;

   public LookupCallable(ContactRow request, int kind) {
      this.kind = kind;
      this.request = request;
   }

   @Override
   public final Object call() {
      // Kind 0 looks up the displayed number; every other kind uses the raw number field.
      switch (this.kind) {
         case 0: {
            Context context = Logger2.getContext();
            String displayNumber = this.request.displayNumber;
            return YellowPageManager.getInstance(context).loadLogo(displayNumber);
         }
         default: {
            Context context = Logger2.getContext();
            String number = this.request.number;
            return YellowPageManager.getInstance(context).loadLogo(number);
         }
      }
   }
}
