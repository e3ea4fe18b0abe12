package app.contacts.ui

import app.accessibility3.BaseViewHolder
import app.function.ValueCallback


/**
 * Compares holders by identity. kind 0 expects a PendingFinish and any other kind a PendingHaze;
 * other types throw ClassCastException.
 */
class IdMatchPredicate(val target: BaseViewHolder, val kind: Int) : ValueCallback<Any?> {

    override fun invoke(t: Any?): Any? {
        return when (kind) {
            0 -> (t as PendingFinish).holder === target
            else -> (t as PendingHaze).holder === target
        }
    }
}
