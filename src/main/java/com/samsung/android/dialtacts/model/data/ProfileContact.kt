package com.samsung.android.dialtacts.model.data

/**
 * The "me" row of the profile: the columns the profile cursor carries (_id, display_name,
 * photo_id, photo_uri, lookup), set directly by whoever reads that cursor. The profile model fills
 * it for the account-side profile, UsageReportModel from the provider's profile row.
 */
class ProfileContact {
    @JvmField var id: Long = 0L

    /** "profile" for the account-side profile row; null for a provider row. */
    @JvmField var type: String? = null

    @JvmField var displayName: String? = null

    /** Positive while a photo is stored; zero or negative means none (a removed photo is negated). */
    @JvmField var photoId: Long = 0L

    @JvmField var photoUri: String? = null

    @JvmField var lookupKey: String? = null

    @JvmField var isProfile: Boolean = false

    /**
     * The lookup key for this row. A profile row without its own key answers "profile", the key
     * the list and swipe helpers test to read from the profile model.
     */
    fun getLookup(): String? = lookupKey ?: if (isProfile) "profile" else null
}
