package app.contacts.flow

import account3.AccountInfo
import java.util.function.Consumer

/**
 * Appends each account's name to [builder], comma-separated as joinAccountNames writes its lists
 * (kind 0, the report's active writable accounts). [model] is the report model that owns the
 * builder.
 */
class AccountNameAppender(val model: Any?, val kind: Int, val builder: StringBuilder) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                if (builder.isNotEmpty()) {
                    builder.append(",")
                }
                builder.append((value as AccountInfo).name)
            }
            else -> throw IllegalArgumentException("kind $kind is not written")
        }
    }
}
