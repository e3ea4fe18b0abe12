package com.samsung.android.dialtacts.common.linkedcontact.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.Logger2

class LinkedContactFragment {
    class LinearLayoutManagerWrapper protected constructor() :
        LinearLayoutManager(0) {
        override fun S0(): Boolean {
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
