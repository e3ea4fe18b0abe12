/*
 * Holds a RecyclerView view holder and a ChangeType as one value with structural equality.
 */
package app.contacts.ui

import androidx.recyclerview.widget.RecyclerView

data class PendingFinish(@JvmField val holder: RecyclerView.ViewHolder, @JvmField val type: ChangeType)
