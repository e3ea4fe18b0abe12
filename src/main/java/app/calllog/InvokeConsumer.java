/*
 * RxJava consumer that passes each received value to a Kotlin one-argument function held at
 * construction.
 */
package app.calllog;
import io.reactivex.rxjava3.functions.Consumer;

public final class InvokeConsumer implements Consumer {
   public final int type;
   public final kotlin.jvm.functions.Function1 handler;

   @Override
   public final void accept(Object value) {
      // All three branches make the same handler.invoke call, so the type value does not change
      // what happens to the value.
      switch(this.type) {
      case 0:
         this.handler.invoke(value);
         break;
      case 1:
         this.handler.invoke(value);
         break;
      default:
         this.handler.invoke(value);
      }

   }

   public InvokeConsumer(int type, kotlin.jvm.functions.Function1 handler) {
      this.type = type;
      this.handler = handler;
   }
}
