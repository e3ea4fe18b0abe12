package com.samsung.android.dialer.main.view

import android.view.View

/**
 * A layout-pass action on a view, chosen by kind. Kind 8 (DialtactsFloatingBottomLayout's
 * showSearchLookAnimated): once the search-look anchor has been laid out at the look view's size,
 * the anchor becomes the floating bar's reference view, the bar lays its floating slots out again
 * around it, and the caller's completion runs.
 */
class ViewCallback(
    private val owner: Any,
    private val view: View,
    private val onComplete: () -> Unit,
    private val kind: Int
) : (View) -> Unit {

    override fun invoke(anchor: View) {
        when (kind) {
            8 -> {
                val layout = owner as DialtactsFloatingBottomLayout
                // Only while the look view is still the registered one; a cleared search look
                // (clearSearchLook) ends the morph without running the completion.
                if (layout.searchLookView !== view) return
                layout.referenceViews = listOf(anchor)
                layout.p()
                onComplete()
            }
            else -> throw IllegalStateException("ViewCallback kind $kind is constructed by nothing here")
        }
    }
}
