package app.storage

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the storage popup list; its click listener (StoragePopupClickListener) reads the row's
 * position from it.
 */
class StorageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
