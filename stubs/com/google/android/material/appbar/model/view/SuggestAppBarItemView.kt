package com.google.android.material.appbar.model.view

import android.content.Context
import android.util.AttributeSet

/**
 * Stand-in for the vendor Material fork's SuggestAppBarItemView (not served): one suggestion
 * card as a page of the suggest app bar's pager.
 */
open class SuggestAppBarItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SuggestAppBarView(context, attrs)
