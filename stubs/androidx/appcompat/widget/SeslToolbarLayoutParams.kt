package androidx.appcompat.widget

/**
 * Stands in for the SESL appcompat fork's public Toolbar.LayoutParams view type, which AndroidX keeps
 * package-private (mViewType): 0 a custom view the app added, 1 a view the toolbar made itself (navigation
 * button, title, menu ...), 2 an expanded action view.
 */
val Toolbar.LayoutParams.viewType: Int
    get() = mViewType
