package holdtimeinfo

/**
 * The caller shown on the hold-time screen, from JsonMapper kind 9: whether a contact matched the
 * number, the number and SIM slot, and the contact's name, id and photo id (empty and zero when no
 * contact matched).
 */
data class HoldTimeInfo(
    val found: Boolean,
    val number: String?,
    val slot: Int,
    val displayName: String,
    val contactId: Long,
    val photoId: Long
)
