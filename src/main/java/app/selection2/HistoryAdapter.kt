package app.selection2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the list adapters of the call history, places and contact screens. Subclasses create
 * their rows from the RecyclerView they are shown in; the parent a RecyclerView passes to
 * onCreateViewHolder is always that RecyclerView.
 */
abstract class HistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateViewHolder(parent as RecyclerView, viewType)
}
