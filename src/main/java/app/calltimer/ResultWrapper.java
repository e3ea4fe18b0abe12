/*
 * Immutable single-field wrapper that carries one CallLogItemAnimator reference.
 */
package app.calltimer;

public final class ResultWrapper {
   public final CallLogItemAnimator value;

   public ResultWrapper(CallLogItemAnimator value) {
      this.value = value;
   }
}
