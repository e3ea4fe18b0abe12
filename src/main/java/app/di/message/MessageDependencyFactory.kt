package app.di.message

import app.message.MessageModel
import java.util.function.Supplier

/**
 * The messaging dependencies DependencyFactory asks for by kind: 3 the message model, new on each
 * get().
 */
class MessageDependencyFactory(@JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        return when (kind) {
            3 -> MessageModel()
            else -> throw IllegalArgumentException("unknown message kind $kind")
        }
    }
}
