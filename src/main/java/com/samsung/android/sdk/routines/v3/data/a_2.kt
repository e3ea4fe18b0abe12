package com.samsung.android.sdk.routines.v3.data

import androidx.recyclerview.widget.LinearLayoutManager
import indexscroll.ContactListIndexScroll
import java.util.function.BiConsumer

/**
 * A two-argument callback chosen by kind. Kind 2: the contact list's index bar selection
 * (IndexScrollPresenter hands it to TaggedDelegate kind 8 with the list's ContactListIndexScroll):
 * accept(position, offset) scrolls that list so the row at position is at the top, offset pixels
 * down, as the other index bar handlers of the list do (IndexBarEventAdapter kind 11). Other kinds
 * (the blur layout's map walks in app.blur2.PreDrawListener, outside the build) are not written.
 */
class a_2(@JvmField val kind: Int, @JvmField val target: Any?) : BiConsumer<Any?, Any?> {

    override fun accept(p0: Any?, p1: Any?) {
        when (kind) {
            2 -> {
                val indexScroll = target as ContactListIndexScroll
                val position = p0 as Int
                val layoutManager = indexScroll.recyclerView?.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(position, p1 as Int)
                } else {
                    layoutManager?.scrollToPosition(position)
                }
            }
            else -> throw IllegalStateException("a_2 kind $kind")
        }
    }
}
