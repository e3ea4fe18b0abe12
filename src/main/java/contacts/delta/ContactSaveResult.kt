package contacts.delta

import android.net.Uri

/**
 * The outcome of a contact save: whether it went through, the saved contact's lookup uri (set
 * once the raw contact is known) and raw contact id (-1 when there is none), and the reason a
 * refused or failed save gives.
 */
class ContactSaveResult(
    @JvmField var isSuccess: Boolean,
    @JvmField var lookupUri: Uri?,
    @JvmField val id: Long,
    @JvmField var error: ContactSaveError?
) {
    /** A save that failed for the given reason. */
    constructor(error: ContactSaveError) : this(false, null, -1L, error)

    /** The saved contact's uri; null when nothing was saved. */
    val uri: Uri?
        get() = lookupUri

    /** The save failed, with or without a reason. */
    val hasError: Boolean
        get() = error != null || !isSuccess

    override fun toString(): String =
        "ContactSaveResult{isSuccess=$isSuccess, lookupUri=$lookupUri, id=$id, error=$error}"
}
