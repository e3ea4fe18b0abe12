package contacts.workutil

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.sequences.Sequence as CallLogItemType

/**
 * Callable reference to [CallLogItemType.iterator].
 */
class IteratorReference(arity: Int, owner: Class<*>?, name: String?, signature: String?, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (CallLogItemType<*>) -> Any? {
    /**
     * This delegates to the item's own iterator; the companion holds one shared instance.
     */
    override fun invoke(item: CallLogItemType<*>): Iterator<*> {
        return item.iterator()
    }

    companion object {
        @JvmField
        val iteratorFunction = IteratorReference(1, CallLogItemType::class.java, "iterator", "iterator()Ljava/util/Iterator;", 0)
    }
}
