// Stand-in for the SESL (Samsung One UI) RecyclerView's multi-select (pen / mouse drag) listener,
// which the vendor fork of androidx.recyclerview calls when a drag selection over the list starts
// and stops. Only the members the app's lists implement are declared.
package recycler

interface MultiSelectionListener {
    /** The drag selection started at the given point. */
    fun onMultiSelectStart(startX: Int, startY: Int)

    /** The drag selection stopped at the given point. */
    fun onMultiSelectStop(startX: Int, startY: Int)
}
