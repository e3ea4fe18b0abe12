/*
 * Forwards arg1 of each message whose what is 931046 to the listener on the given looper's thread;
 * other messages are dropped, and a null looper throws at construction.
 */
package account2

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.dialer.search.CharAppender
import java.util.function.IntConsumer

class AccountReloadHandler(
    looper: Looper?,
    listener: CharAppender
) : Handler(looper!!) {
    private val RELOAD_MESSAGE_WHAT = 931046
    private val listener: IntConsumer = listener

    public override fun handleMessage(msg: Message) {
        if (msg.what == RELOAD_MESSAGE_WHAT) {
            listener.accept(msg.arg1)
        }
    }
}
