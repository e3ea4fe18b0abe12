package contactstate

/**
 * What the call history screen knows about the number's contact state, read by the presenter, its
 * loaders and CallHistoryHandler: whether the number belongs to a saved contact (block and spam
 * decisions), whether the card is active (its more button and the bottom sheet's tablet mode),
 * whether it is locked (no context menu on the name), and the number flags (bit 0x20: no number
 * info lookup). A new state knows nothing: not a contact, inactive, unlocked, no flags.
 */
class ContactState(
    @JvmField var contact: Boolean = false,
    @JvmField var active: Boolean = false,
    @JvmField var locked: Boolean = false,
    @JvmField var flags: Int = 0
) {
    fun isContact(): Boolean = contact

    fun isActive(): Boolean = active

    fun isLocked(): Boolean = locked
}
