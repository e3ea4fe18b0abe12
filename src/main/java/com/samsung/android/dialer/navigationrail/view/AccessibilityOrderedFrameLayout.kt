/*
 * Reports the drawer's accessibility children before the content's when the responsive pane in
 * this layout's subtree holds both, so screen readers reach the drawer first.
 */
package com.samsung.android.dialer.navigationrail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.samsung.android.dialer.R

class AccessibilityOrderedFrameLayout : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun addChildrenForAccessibility(children: ArrayList<View>) {
        val responsivePane = findViewById<View>(R.id.responsive_pane)
        val drawer = responsivePane?.findViewById<View>(R.id.responsive_pane_drawer)
        val content = responsivePane?.findViewById<View>(R.id.responsive_pane_content)

        // Drawer children are reported before content children
        if (drawer != null && content != null) {
            drawer.addChildrenForAccessibility(children)
            content.addChildrenForAccessibility(children)
        } else {
            // The default order is used when the pane, the drawer or the content view is not
            // found.
            super.addChildrenForAccessibility(children)
        }
    }
}
