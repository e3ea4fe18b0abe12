/*
 * Deferred RxJava action that, depending on kind, either pauses the owning presenter or resumes
 * that presenter's two-pane router.
 */
package app.calllog;

import app.pane.IntentCallbacks;
import io.reactivex.rxjava3.functions.Action;

public final class ActionRunnable implements Action {
   public final int kind;
   public final BelveRoPresenter owner;

   public ActionRunnable(BelveRoPresenter owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      BelveRoPresenter owner = this.owner;
      // Kind 0 calls onPause. Every other kind resumes twoPaneRouter, and does nothing when the
      // router is null.
      switch(kind) {
      case 0:
         owner.onPause();
         break;
      default:
         IntentCallbacks twoPaneRouter = owner.twoPaneRouter;
         if (twoPaneRouter != null) {
            twoPaneRouter.onResume();
         }
      }

   }
}
