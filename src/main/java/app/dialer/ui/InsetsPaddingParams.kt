/*
 * Window-insets delegate that lets the base InsetsDelegate run, then subtracts the chosen inset
 * type's top and bottom from the view's padding. The top is left alone when skipTopInset is set,
 * and the insets are returned as received.
 */
package app.dialer.ui

import android.view.View
import android.view.WindowInsets
import insets.InsetsDelegate

class InsetsPaddingParams(val insetsType: Int, insets: Int) : InsetsDelegate(insetsType, insets) {
    var skipTopInset = false

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        super.onApplyWindowInsets(view, insets)
        val typeInsets = insets.getInsets(insetsType)
        val paddingTop = if (skipTopInset) view.paddingTop else view.paddingTop - typeInsets.top
        // Example: a bottom padding of 120 with a bottom inset of 48 becomes 72.
        val paddingBottom = view.paddingBottom - typeInsets.bottom
        view.setPadding(view.paddingLeft, paddingTop, view.paddingRight, paddingBottom)
        return insets
    }
}
