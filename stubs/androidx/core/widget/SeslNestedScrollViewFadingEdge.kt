@file:JvmName("SeslNestedScrollViewFadingEdge")

package androidx.core.widget

// Stands in for the vendor fork's NestedScrollView.seslHideTopFadingEdge(hide): with true the scroll
// view keeps its bottom fading edge but draws none at its top (the contact detail hides it under its app
// bar). The served NestedScrollView draws both edges from one switch, so the flag is kept in
// SeslTopFadingEdge and read by the project's scroll view subclass
// (RoundedCornerNestedScrollView.getTopFadingEdgeStrength); a plain NestedScrollView keeps both edges.

/** Hides (true) or shows again (false) the top fading edge. */
fun NestedScrollView.seslHideTopFadingEdge(hide: Boolean) {
    SeslTopFadingEdge.setHidden(this, hide)
    invalidate()
}
