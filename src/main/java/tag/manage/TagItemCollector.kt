package tag.manage

import kotlin.jvm.internal.FunctionReferenceImpl
import app.tag.TagItem

/**
 * Adds each loaded TagItem to the list passed as receiver, in the same way as List.add.
 */
class TagItemCollector(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (TagItem) -> Any? {
    /** The bound receiver (the list), the R8 name of the reference's receiver field. */
    private val a: Any? get() = boundReceiver

    override fun invoke(p0: TagItem) {
        @Suppress("UNCHECKED_CAST")
        (a as MutableList<TagItem>).add(p0)
    }
}
