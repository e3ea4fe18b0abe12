package com.samsung.android.dialtacts.common.linkedcontact.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.Logger2

class LinkedContactFragment {
    /**
     * The linked-contact list's layout manager. The 0 the list passed is kept as the orientation
     * (LinearLayoutManager.HORIZONTAL), not reversed; the context is the list's.
     */
    class LinearLayoutManagerWrapper(context: Context) :
        LinearLayoutManager(context, 0, false) {
        /** Predictive item animations stay off, as with the layout workaround below. */
        override fun supportsPredictiveItemAnimations(): Boolean {
            return false
        }

        /** Without this workaround, we have a Recyclerview Crash which says IndexOutOfBoundsException */
        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            // The exception is logged and not rethrown, so a failed pass ends without laying out
            // the rest of the children.
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                Logger2.error("LinkedContactFragment", "onLayoutChildren error : $e")
            }
        }
    }
}
