package account

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.util.function.IntConsumer

/**
 * The callback runs on the looper's thread.
 */
class ReloadHandler(looper: Looper, val reloadCallback: IntConsumer) : Handler(looper) {

   // Message id of a pending reload request; arg1 carries the reason
   val messageWhat = 931046

   /**
    * Messages with any other what are dropped.
    */
   override fun handleMessage(message: Message) {
      if (message.what == messageWhat) {
         reloadCallback.accept(message.arg1)
      }
   }
}
