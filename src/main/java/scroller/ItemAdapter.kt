package scroller

import androidx.recyclerview.widget.RecyclerView

/** Any adapter of the call history adapter set, as the composite adapter takes them. */
typealias ItemAdapter = RecyclerView.Adapter<*>
