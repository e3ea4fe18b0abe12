package contacts.source

import android.graphics.drawable.Icon

/**
 * Only id is required; icon, label and packageName may be null.
 */
data class PhoneAccountWrapper(
    val id: String,
    val icon: Icon?,
    val label: String?,
    val packageName: String?,
    val accountBundle: AccountBundle,
    val order: Int
)
