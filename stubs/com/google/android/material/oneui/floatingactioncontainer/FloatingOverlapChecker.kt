package com.google.android.material.oneui.floatingactioncontainer

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Stands in for the vendor Material fork's oneui helper that tells a screen whether its list runs
 * under a floating layout (the call-log list imports it under its compiled name s_2 and uses it to
 * raise the floating bar's elevation while rows pass beneath it). [check] (the compiled `c()`)
 * measures now; the list's scrolling and both views' layout changes measure again. [onChanged]
 * hears the first result and every change after it.
 */
class FloatingOverlapChecker(
    private val floatingLayout: View,
    private val recyclerView: RecyclerView,
    private val onChanged: (Boolean) -> Unit
) {
    private var reported: Boolean? = null
    private val layoutRect = Rect()
    private val childRect = Rect()

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) = check()
        })
        val relayout = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> check() }
        recyclerView.addOnLayoutChangeListener(relayout)
        floatingLayout.addOnLayoutChangeListener(relayout)
    }

    /** The compiled name of [check]. */
    fun c() = check()

    /** Overlapped: the layout is shown and some row's bounds on screen reach into the layout's. */
    fun check() {
        var overlapped = false
        if (floatingLayout.isShown && floatingLayout.getGlobalVisibleRect(layoutRect)) {
            for (i in 0 until recyclerView.childCount) {
                val child = recyclerView.getChildAt(i)
                if (child.isShown && child.getGlobalVisibleRect(childRect) && Rect.intersects(childRect, layoutRect)) {
                    overlapped = true
                    break
                }
            }
        }
        if (reported != overlapped) {
            reported = overlapped
            onChanged(overlapped)
        }
    }
}
