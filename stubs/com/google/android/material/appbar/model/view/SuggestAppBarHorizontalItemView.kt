package com.google.android.material.appbar.model.view

import android.content.Context
import android.util.AttributeSet

/**
 * Stand-in for the vendor Material fork's SuggestAppBarHorizontalItemView (not served): the
 * suggestion card whose content view (a horizontal strip) sits between the title and the buttons.
 */
open class SuggestAppBarHorizontalItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SuggestAppBarItemView(context, attrs)
