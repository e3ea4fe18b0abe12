package app.model.phonenumber

import android.content.ContentResolver

/**
 * The phone number model the contacts repository and the contact info model are handed, on the
 * application's resolver.
 */
class PhoneNumberModel(@JvmField val resolver: ContentResolver)
