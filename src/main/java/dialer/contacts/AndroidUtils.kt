/*
 * Holds shared helpers for the contacts and call log screens: an abstract base with an overridable
 * error hook, plus static companion functions. They read optional Bundle numbers as nullable
 * values, prune a call log item list, throw exceptions from expression positions, and find the
 * Activity that hosts a view.
 */
package dialer.contacts

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import app.Logger2
import decorator.Decorator
import app.dialer.support2.ActionDispatcher
import app.factory4.DecorationFlags
import app.calllog4.CallLogViewItem
import logging.LogFormatter
import app.actions.DispatchPredicate

abstract class AndroidUtils {

    /**
     * The default handling only logs the throwable's description under the CallLogImplCommon tag;
     * subclasses can override it to react to failed loads.
     */
    open fun onLoadError(throwable: Throwable) {
        LogFormatter.log("onLoadError : ", Logger2.describe(throwable), "CallLogImplCommon")
    }

    companion object {

        /**
         * Casts whatever the decorator returns, so a wrong type fails here with ClassCastException
         * instead of at a later use.
         */
        @JvmStatic
        fun getContactListDataSource(): ContactListDataSource =
            Decorator.decorate(DecorationFlags(28)) as ContactListDataSource

        /**
         * Each of these getters checks containsKey first because Bundle getters return zero for a
         * missing key; an absent key yields null, while a stored 0 stays 0.
         */
        @JvmStatic
        fun getDoubleOrNull(name: String, bundle: Bundle): Double? = if (bundle.containsKey(name)) bundle.getDouble(name) else null

        @JvmStatic
        fun getFloatOrNull(name: String, bundle: Bundle): Float? = if (bundle.containsKey(name)) bundle.getFloat(name) else null

        @JvmStatic
        fun getIntOrNull(name: String, bundle: Bundle): Int? = if (bundle.containsKey(name)) bundle.getInt(name) else null

        @JvmStatic
        fun getLongOrNull(name: String, bundle: Bundle): Long? = if (bundle.containsKey(name)) bundle.getLong(name) else null

        // Removes the matching items, then any header left without items after it
        @JvmStatic
        fun removeItemsAndOrphanDividers(itemList: MutableList<Any?>, set: Set<*>) {
            // An empty set returns at once, so headers that are already orphaned stay in the list.
            if (!set.isEmpty()) {
                val dispatcher = ActionDispatcher(5, set)
                itemList.removeIf(DispatchPredicate(21, dispatcher))
                // Size is tracked by hand and i is not advanced after a removal, so the element
                // that slides into slot i is checked too; e.g. H1,a,H2,H3,b,H4 becomes H1,a,H3,b.
                // Every element must be a CallLogViewItem, or the cast throws.
                var size = itemList.size
                var i = 0
                while (i < size) {
                    if ((itemList[i] as CallLogViewItem).isHeader()) {
                        if (i == size - 1 || (itemList[i + 1] as CallLogViewItem).isHeader()) {
                            itemList.removeAt(i)
                            size--
                            continue
                        }
                    }
                    i++
                }
            }
        }

        /**
         * These helpers return Nothing, so a call can stand where a value is expected, e.g. on the
         * right of an elvis operator.
         */
        @JvmStatic
        fun throwIllegalArgument(name: String): Nothing {
            throw IllegalArgumentException(name)
        }

        @JvmStatic
        fun throwIllegalStateWithMessage(name: String): Nothing {
            throw IllegalStateException(name)
        }

        @JvmStatic
        fun throwIllegalState(name: String): Nothing {
            throw IllegalStateException(name)
        }

        @JvmStatic
        fun findActivity(view: View): Activity? {
            // For each view up the parent chain, its context is unwrapped through baseContext
            // until an Activity is found; the climb stops at a parent that is not a View, and null
            // means no Activity was reached.
            var current: View? = view
            while (current != null) {
                var context: Context? = current.context
                while (context is ContextWrapper) {
                    if (context is Activity) {
                        return context
                    }
                    context = context.baseContext
                }
                val next = current.parent
                if (next is View) {
                    current = next
                } else {
                    current = null
                }
            }
            return null
        }

    }
}
