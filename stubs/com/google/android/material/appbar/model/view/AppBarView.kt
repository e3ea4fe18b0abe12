package com.google.android.material.appbar.model.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Stand-in for the vendor Material fork's AppBarView (not served): the base of the views an
 * AppBarModel creates inside a collapsing app bar; a vertical LinearLayout here.
 */
abstract class AppBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    /** Re-reads theme-dependent resources; the base has none. */
    open fun updateResource(context: Context) {
    }
}
