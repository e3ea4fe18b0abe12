package selection

/**
 * Per-list state of the call-log adapter (CallLogAdapterImpl.getOrCreateState): the row whose
 * detail is open, the row whose recording player plays, and the listeners given to every new row.
 * Values are typed loosely; the adapter casts each to the type it binds.
 */
class SelectionStateHolder {
    /** The one expanded row, or null when every row is collapsed. */
    @JvmField
    var expandedItem: Any? = null

    /** When the state last changed; a new holder starts at 0. */
    @JvmField
    var updatedAt: Long = 0L

    /** The row whose recording player is playing, or null. */
    @JvmField
    var playingItem: Any? = null

    /** Timestamp of a playing row that was recycled, so its player reopens on the next bind; 0 when none. */
    @JvmField
    var playingTimestamp: Long = 0L

    /** Click listener set on every new row (a View.OnClickListener). */
    @JvmField
    var clickListener: Any? = null

    /** Long-click listener set on every new row (a View.OnLongClickListener). */
    @JvmField
    var longClickListener: Any? = null

    /** Voicemail player listener set on every new row. */
    @JvmField
    var voicemailListener: Any? = null
}
