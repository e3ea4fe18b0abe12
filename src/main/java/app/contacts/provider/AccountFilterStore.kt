package app.contacts.provider

import android.content.ContentResolver

/**
 * Where the contact list's account filter is kept: the contacts provider's rows, read and written
 * through [contentResolver] (ContactListFilterModel).
 */
class AccountFilterStore(resolver: ContentResolver) {
    val contentResolver: ContentResolver = resolver
}
