/*
 * Callback that writes its argument into the receiver's profileViewItem, which must be non-null:
 * index 0 sets the text, and any other index sets visibility.
 */
package app.block

import kotlin.jvm.internal.Lambda

class ProfileFieldSetter(val receiver: CommunicationViewItemGenerator, val index: Int) :
    Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (index) {
            0 -> receiver.profileViewItem!!.text =
                p1 as String?
            else -> receiver.profileViewItem!!.isVisible =
                p1 as Boolean
        }
    }
}
