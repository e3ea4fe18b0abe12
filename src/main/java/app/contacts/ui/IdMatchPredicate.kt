/*
 * A predicate that matches an item whose holder is the target holder by identity. Kind 0 casts
 * items to PendingFinish and any other kind to PendingHaze, and a wrong type throws.
 */
package app.contacts.ui

import androidx.recyclerview.widget.RecyclerView


class IdMatchPredicate(val target: RecyclerView.ViewHolder, val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(t: Any?): Any? {
        return when (kind) {
            0 -> (t as PendingFinish).holder === target
            else -> (t as PendingHaze).holder === target
        }
    }
}
