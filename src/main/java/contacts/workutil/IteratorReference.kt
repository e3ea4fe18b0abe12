/*
 * Wraps Sequence.iterator as a one-argument function reference, so invoking it on any sequence
 * returns that sequence's iterator.
 */
package contacts.workutil

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.sequences.Sequence

/**
 * Callable reference to [Sequence.iterator].
 */
class IteratorReference(arity: Int, owner: Class<*>?, name: String?, signature: String?, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Sequence<*>) -> Any? {
    override fun invoke(item: Sequence<*>): Iterator<*> {
        return item.iterator()
    }

    companion object {
        @JvmField
        val iteratorFunction = IteratorReference(1, Sequence::class.java, "iterator", "iterator()Ljava/util/Iterator;", 0)
    }
}
