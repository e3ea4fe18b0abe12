/*
 * An IntConsumer whose action depends on kind: kind 1 reloads the accounts of an AccountTypeModel
 * owner for the given reason value, and any other kind converts the int to a character and appends
 * it, as a one-character string, to an ArrayList owner.
 */
package app.recents

import app.Logger2
import accounttype.model.AccountTypeModel
import app.contacts.accounts.ForwardingCall
import app.util4.ModelNameUtils
import java.util.ArrayList
import java.util.function.IntConsumer

class CallLogConsumer(val kind: Int, val owner: Any) : IntConsumer {
    override fun accept(value: Int) {
        when (kind) {
            // Kind 0 (the widget call log list row lookup) moved to CallLogConsumerLegacyKinds.kt: no CallLogConsumer(0, ...) is constructed.

            1 -> {
                val obj = owner as AccountTypeModel
                // Reason 7 skips the load and only posts the model's reload runnable to its main
                // handler.
                if (value == 7) {
                    Logger2.info(
                        "AccountTypeModel",
                        "account reload skipped: REASON_SIM_STATE"
                    )
                    obj.mainHandler.post(obj.reloadRunnable)
                } else {
                    Logger2.info(
                        "AccountTypeModel",
                        "account reload start: $value"
                    )
                    val appendLog = ForwardingCall(obj, 1)
                    obj.loader.addKnoxAndSimAccounts(value, appendLog, true)
                    ModelNameUtils.appendIntAndLog(
                        StringBuilder("account reload finish: "),
                        value,
                        "AccountTypeModel"
                    )
                }
            }

            else -> {
                // The int is read as a UTF-16 code, so 65 becomes "A".
                val keyChar = value.toChar()
                val keyStr = keyChar.toString()
                val obj = owner as ArrayList<String>
                obj.add(keyStr)
            }
        }
    }
}
