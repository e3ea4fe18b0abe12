package com.google.android.material.appbar.model.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2

/**
 * Stand-in for the vendor Material fork's ViewPagerAppBarView (not served): an app bar view that
 * pages through several app bar cards with a ViewPager2.
 */
open class ViewPagerAppBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppBarView(context, attrs) {
    var viewpager: ViewPager2? = ViewPager2(context).also { addView(it) }
}
