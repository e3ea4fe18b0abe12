/*
 * Immutable holder for a member's contact id, text, photo, lookup URI and number.
 */
package app.viewitem

import android.net.Uri

data class GroupCallMemberViewItem(
    val contactId: Long,
    val memberInfo: String?,
    val photoUri: String?,
    val lookupUri: Uri?,
    val phoneNumber: String?
)
