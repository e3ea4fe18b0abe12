/*
 * Handler callback whose handling depends on a fixed mode: non-zero mode dispatches a
 * QueuedMessage for what 1, mode 0 logs the object for what 0 or 1.
 */
package handler;

import android.os.Handler;
import android.os.Message;

import app.text.DebugLog;
import messaging.QueuedMessage;

public final class SwitchingHandlerCallback implements Handler.Callback {
   /**
    * Set once; 0 selects the logging branch, any other value the dispatch branch.
    */
   public final int mode;

   public SwitchingHandlerCallback(int mode) {
      this.mode = mode;
   }

   @Override
   public final boolean handleMessage(Message message) {
      boolean handled = true;
      done: {
         int value = this.mode;
         if(value != 0) {
            if(message.what == 1) {
               ((QueuedMessage)message.obj).dispatch();
            } else {
               // Returning false lets the Handler's own handleMessage process the message.
               handled = false;
            }
            break done;
         }

         value = message.what;
         if(value != 0) {
            if(value != 1) {
               handled = false;
               break done;
            }

            DebugLog.log(message.obj);
            throw null;
         }

         DebugLog.log(message.obj);
         throw null;
      }

      return handled;
   }
}
