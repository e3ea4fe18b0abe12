/*
 * Property reference for CallLogItem's id. get casts the receiver to CallLogItem and returns its
 * long id boxed as Any.
 */
package callhistory

import call.history.CallLogItem
import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.PropertyReference1Impl

public class IdProperty(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    PropertyReference1Impl(receiver, owner, name, signature, flags) {

    public override fun get(receiver: Any?): Any? {
        return (receiver as CallLogItem).id
    }

    public companion object {
        /**
         * Shared instance with NO_RECEIVER, so each call to get takes the item as its argument.
         * The JVM signature getId()J names the long getter.
         */
        @JvmField
        public val instance: IdProperty =
            IdProperty(CallableReference.NO_RECEIVER, CallLogItem::class.java, "id", "getId()J", 0)
    }
}
