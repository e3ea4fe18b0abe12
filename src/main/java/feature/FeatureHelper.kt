package feature

import android.content.Context

/**
 * The features of the screen that hosts the contact list: whether the list may search inline (a
 * search field in the list's app bar, used on large screens instead of a separate search screen).
 */
class FeatureHelper(@JvmField val context: Context?) {

    /** Inline search is offered on screens at least 600dp wide. */
    fun supportsInlineSearch(): Boolean {
        val configuration = context?.resources?.configuration ?: return false
        return configuration.smallestScreenWidthDp >= 600
    }
}
