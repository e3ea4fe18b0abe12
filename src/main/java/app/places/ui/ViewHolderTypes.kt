package app.places.ui

import androidx.recyclerview.widget.RecyclerView

/** The holder's view type, as the places adapters log it (RecyclerView.ViewHolder.getItemViewType). */
internal fun RecyclerView.ViewHolder.getItemType(): Int = itemViewType
