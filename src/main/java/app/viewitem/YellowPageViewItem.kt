/*
 * Immutable holder for a title, text, optional intent and an integer icon id.
 */
package app.viewitem

import android.content.Intent

data class YellowPageViewItem(
    val title: String,
    val text: String,
    val intent: Intent?,
    val iconId: Int
)
