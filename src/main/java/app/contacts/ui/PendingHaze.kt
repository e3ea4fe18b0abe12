/*
 * Holds one queued haze animation: the contact row, whether it is an add, and the card before it.
 */
package app.contacts.ui

import androidx.recyclerview.widget.RecyclerView
import app.contactphoto.ContactItemHolder


data class PendingHaze(
    val holder: ContactItemHolder,
    val isAdd: Boolean,
    val precedingCard: RecyclerView.ViewHolder?
)
