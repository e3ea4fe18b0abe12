/*
 * A predicate over IconInfo items: kind 0 accepts only a ProfileSource whose owner is a
 * ProfileOwner, and any other kind accepts either type; a non-IconInfo argument makes the cast
 * throw.
 */
package app.html.filter

import app.calllog.viewitem.IconInfo
import app.profile.ProfileOwner
import permissionlist.ProfileSource

class ElementFilter(@JvmField val filterKind: Int) : Function1<Any?, Any?> {

    override fun invoke(info: Any?): Boolean {
        val item = (info as IconInfo).getHolder().getItemType()
        return when (filterKind) {
            0 -> {
                item is ProfileSource && item.getOwner() is ProfileOwner
            }

            else -> {
                item is ProfileOwner || item is ProfileSource
            }
        }
    }

    companion object {
        @JvmField
        val PARAGRAPH_FILTER = ElementFilter(0)

        @JvmField
        val BLOCK_FILTER = ElementFilter(1)
    }
}
