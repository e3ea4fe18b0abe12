@file:JvmName("SeslSuggestViewMembers")

package com.google.android.material.appbar

import android.view.View
import com.google.android.material.appbar.model.AppBarModel
import java.util.WeakHashMap

// Stands in for the vendor fork's CollapsingToolbarLayout.seslSetSuggestView(model) (obfuscated
// `e(model)` at its callers): the suggestion bar a model builds is shown inside the collapsing
// layout; null takes it away again. Done with the served layout's public API: the view the model
// creates (AppBarModel.create) is added as a child of the layout, and the one added before is
// removed first.

private val suggestViews = WeakHashMap<CollapsingToolbarLayout, View>()

/**
 * Shows the view [model] creates inside the layout, in place of the one set before; null removes
 * the view set before. The caller shows or hides the bar and the title afterwards.
 */
fun CollapsingToolbarLayout.seslSetSuggestView(model: AppBarModel<*>?) {
    suggestViews.remove(this)?.let { removeView(it) }
    if (model != null) {
        val view = model.create()
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        addView(view)
        suggestViews[this] = view
    }
}
