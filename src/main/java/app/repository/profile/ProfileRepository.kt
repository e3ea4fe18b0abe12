package app.repository.profile

import android.content.ContentResolver

/**
 * The profile (own contact card) repository the contact aggregator reads, on the application's
 * resolver.
 */
class ProfileRepository(@JvmField val resolver: ContentResolver)
