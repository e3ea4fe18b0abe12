/*
 * Runs a one-shot action on a view's next layout pass, choosing the action by kind. Each branch
 * first removes this listener from the view, so it fires once per registration. Kind 0 repeats the
 * check-then-act step of runOnLayout below, which registers a fresh kind 0 listener each time the
 * check fails. Kind 1 installs an item animator on a contact list. Any other kind sizes a
 * fragment's empty view. The owner, first and second objects must be of the types each branch
 * casts them to, or the cast throws.
 */
package app.dialer.ui

import android.graphics.Insets
import android.view.View
import app.jallera.JalleRaFragment
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.ContactItemAnimator
import app.calls.ui.ContactListAdapter
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView

class LayoutChangeListener(val owner: Any, val first: Any, val second: Any, kind: Int): View.OnLayoutChangeListener {
    private val kind = kind
    override fun onLayoutChange(view: View, p1: Int, p2: Int, p3: Int, p4: Int, p5: Int, p6: Int, p7: Int, p8: Int) {
        when(kind) {
            0 -> {
                // DialtactsFloatingBottomLayout#runOnLayout
                view.removeOnLayoutChangeListener(this)
                val dialtactsFloatingBottomLayout = owner as DialtactsFloatingBottomLayout
                @Suppress("UNCHECKED_CAST")
                val runnable = first as (Any?) -> Unit
                @Suppress("UNCHECKED_CAST")
                val postRunnable = second as (Any?) -> Unit
                dialtactsFloatingBottomLayout.run {
                    runOnLayout(view, runnable, postRunnable)
                }
            }

            // Installs the animator only if the list still uses the adapter given at registration,
            // is in favorite card mode and has no animator yet, so an adapter swapped in before
            // layout is left alone.
            1 -> {
                view.removeOnLayoutChangeListener(this)
                val recyclerView = owner as ContactRecyclerView
                val adapter = first as ContactListAdapter
                if (recyclerView.adapter === adapter) {
                    if (adapter.presenter.favoriteCardMode && recyclerView.itemAnimator == null) {
                        recyclerView.itemAnimator = second as ContactItemAnimator
                    }
                }
            }

            else -> {
                // JalleRaFragment
                view.removeOnLayoutChangeListener(this)
                val jalleRaFragment = owner as JalleRaFragment
                val viewManager = jalleRaFragment.jalleRaViewManager
                // Space between the anchor view's bottom and the floating toolbar's bottom, less
                // the bottom inset. Example: bottoms 2000 and 1700 with an inset of 100 give 200.
                // A null toolbar throws here.
                val contentGap = (first as View).bottom -  jalleRaFragment.floatingToolbarLayout!!.bottom - (second as Insets).bottom
                with(viewManager.emptyViewManager) {
                    resolvedHeight = contentGap
                    updateEmptyViewHeight()
                }
            }
        }
    }
}

/**
 * Kind 0: DialtactsFloatingBottomLayout's run-on-layout, from this listener's side. The bottom
 * layout's own runOnLayoutIf is private: this does the same, running the action at once when the
 * view is attached and the check holds, else waiting for the next layout pass and checking again.
 */
private fun DialtactsFloatingBottomLayout.runOnLayout(view: View, condition: (Any?) -> Unit, action: (Any?) -> Unit) {
    // The cast is unchecked because of erasure, so the lambda passed as condition must really take
    // a View and return a Boolean, or the call below throws.
    @Suppress("UNCHECKED_CAST")
    val check = condition as (View) -> Boolean
    if (view.isAttachedToWindow && check(view)) {
        action(view)
    } else {
        // The listener that called this already removed itself, so each failed check leaves
        // exactly one new listener waiting for the next layout.
        view.addOnLayoutChangeListener(LayoutChangeListener(this, condition, action, 0))
    }
}
