package com.samsung.android.dialtacts.common.contactdetail.view

/**
 * A contact's ringtone and call vibration URIs, as the detail screen saves and restores them
 * ("ringtone_uri", "vibration_uri") and as the presenter holds them for the loaded contact.
 * A null URI means the default tone.
 */
class ContactTones(
    @JvmField var ringtoneUri: String? = null,
    @JvmField var vibrationUri: String? = null
)
