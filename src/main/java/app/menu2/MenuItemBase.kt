/*
 * Defines an abstract menu item that is either a value entry holding a string and an enabled flag,
 * or a divider, depending on which constructor runs. compareOrder orders two items by their
 * entries in VisibilityOrder.ranks. Subclasses supply the menu, view and title operations.
 */
package app.menu2

import androidx.appcompat.view.menu.MenuBuilder
import android.view.MenuInflater
import android.view.View
import descriptors.VisibilityOrder

abstract class MenuItemBase {
    @JvmField
    val kind: Int
    @JvmField
    var value: Any? = null
    @JvmField
    var enabled: Boolean = false

    constructor(value: String?, enabled: Boolean) {
        kind = KIND_VALUE
        this.value = value
        this.enabled = enabled
    }

    constructor() {
        // A divider keeps the defaults: value null and enabled false.
        kind = KIND_DIVIDER
    }

    open fun unwrap(): MenuItemBase = this

    open fun compareOrder(visibility: MenuItemBase): Int? =
        when {
            this === visibility -> 0
            else -> {
                val int1 = VisibilityOrder.ranks[this] as Int?
                val int2 = VisibilityOrder.ranks[visibility] as Int?
                when {
                    // With ranks 5 and 2 the result is 3. A missing rank or equal ranks give null,
                    // not 0, so null means no order is known.
                    int1 == null || int2 == null || int1 == int2 -> null
                    else -> int1 - int2
                }
            }
        }

    override fun toString(): String =
        when (kind) {
            KIND_VALUE -> getValue()
            else -> super.toString()
        }

    /**
     * Casts without a check, so a non-String value makes toString throw for value items.
     */
    open fun getValue(): String = value as String

    abstract fun getSupportMenu(): MenuBuilder

    abstract fun getActionView(): View

    abstract fun getTitle(): CharSequence

    abstract fun getSubtitle(): CharSequence

    abstract fun collapseActionView()

    abstract fun isExpanded(): Boolean

    abstract fun getMenuInflater(): MenuInflater

    abstract fun invalidate()

    abstract fun setTitle(value: CharSequence)

    abstract fun setTitleRes(value: Int)

    abstract fun setSubtitle(value: CharSequence)

    abstract fun setIconRes(value: Int)

    abstract fun setCheckable(value: Boolean)

    abstract fun setCustomView(value: View?)

    companion object {
        const val KIND_DIVIDER = 0
        const val KIND_VALUE = 1
    }
}
