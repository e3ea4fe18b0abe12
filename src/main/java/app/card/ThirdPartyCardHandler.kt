package app.card

import android.content.ContentResolver

/**
 * The contact cards that other apps add to a contact (the contact repository's card handler), read
 * through the application's resolver.
 */
class ThirdPartyCardHandler(@JvmField val resolver: ContentResolver)
