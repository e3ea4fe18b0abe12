/*
 * Applies one of two operations chosen by kind: 0 resolves a ScopeHolder, and any other value maps
 * an ItemHolder. INSTANCE uses 0.
 */
package app.util.functions

import app.holder.ItemHolder
import app.holder.ScopeHolder

class UnaryDispatcher(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(t: Any?): Any? {
        return when (kind) {
            0 -> (t as ScopeHolder).resolve()
            else -> AppBarObserver.mapItem(t as ItemHolder)
        }
    }

    companion object {
        @JvmField
        val INSTANCE = UnaryDispatcher(0)
    }
}
