package app.contacts.flow

import android.provider.ContactsContract
import app.Logger2
import app.profile3.ProfileDataSource

/**
 * The my-profile fields the usage report checks (ProfileDataSource.getPersonalInfo), read from the
 * profile raw contact of the phone account. Each text field holds the first non-empty value of its
 * data kind, or null when the profile has none:
 * - phoneNumber, company, nickname, address (formatted postal address), messengerId, note: data1 of
 *   the phone, organization, nickname, postal address, IM and note rows.
 * - birthday: the calendar type key (data15, "0" when unset) of the birthday event (data2 = 3), the
 *   value the birthday key array is searched for.
 * - relationship: the relation type (data2) of the first relation row, searched in the relation
 *   key array.
 * - email: the first email address trimmed, rawEmail: that address as stored, displayEmail: its
 *   display name (data4).
 * - phoneticName: the phonetic family, middle and given names of the name row, joined by spaces.
 * - ringtone: the profile contact's custom ringtone.
 * hasEmergencyInfo() tells whether the profile holds an emergency info row.
 */
class ProfilePersonalInfo {
    @JvmField var phoneNumber: String? = null
    @JvmField var company: String? = null
    @JvmField var nickname: String? = null
    @JvmField var birthday: String? = null
    @JvmField var ringtone: String? = null
    @JvmField var email: String? = null
    @JvmField var rawEmail: String? = null
    @JvmField var displayEmail: String? = null
    @JvmField var address: String? = null
    @JvmField var relationship: String? = null
    @JvmField var messengerId: String? = null
    @JvmField var note: String? = null
    @JvmField var phoneticName: String? = null
    @JvmField var emergencyInfo: Boolean = false

    fun hasEmergencyInfo(): Boolean = emergencyInfo

    companion object {
        private const val TAG = "ProfileModel-CP-DataSource"

        /** Null when there is no profile raw contact; a failed query leaves the fields unset. */
        @JvmStatic
        fun query(source: ProfileDataSource): ProfilePersonalInfo? {
            val rawContactId = source.getRawContactId() ?: return null
            val info = ProfilePersonalInfo()
            val projection = arrayOf("mimetype", "data1", "data2", "data4", "data7", "data8", "data9", "data15")
            try {
                source.resolver.query(ProfileDataSource.getProfileDataUri(), projection, "raw_contact_id = ?",
                        arrayOf(rawContactId), null)?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val data1 = cursor.getString(1)
                        when (cursor.getString(0)) {
                            "vnd.android.cursor.item/phone_v2" -> if (info.phoneNumber.isNullOrEmpty()) info.phoneNumber = data1
                            "vnd.android.cursor.item/organization" -> if (info.company.isNullOrEmpty()) info.company = data1
                            "vnd.android.cursor.item/nickname" -> if (info.nickname.isNullOrEmpty()) info.nickname = data1
                            "vnd.android.cursor.item/postal-address_v2" -> if (info.address.isNullOrEmpty()) info.address = data1
                            "vnd.android.cursor.item/im" -> if (info.messengerId.isNullOrEmpty()) info.messengerId = data1
                            "vnd.android.cursor.item/note" -> if (info.note.isNullOrEmpty()) info.note = data1
                            "vnd.android.cursor.item/contact_event" -> {
                                if (info.birthday == null && cursor.getString(2) == "3" && !data1.isNullOrEmpty()) {
                                    info.birthday = cursor.getString(7) ?: "0"
                                }
                            }
                            "vnd.android.cursor.item/relation" -> if (info.relationship == null) info.relationship = cursor.getString(2)
                            "vnd.android.cursor.item/email_v2" -> {
                                if (info.rawEmail.isNullOrEmpty() && !data1.isNullOrEmpty()) {
                                    info.rawEmail = data1
                                    info.email = data1.trim()
                                    info.displayEmail = cursor.getString(3)
                                }
                            }
                            "vnd.android.cursor.item/name" -> {
                                val phonetic = listOf(cursor.getString(6), cursor.getString(5), cursor.getString(4))
                                        .filter { !it.isNullOrEmpty() }.joinToString(" ")
                                if (phonetic.isNotEmpty()) info.phoneticName = phonetic
                            }
                        }
                    }
                }
                source.resolver.query(ContactsContract.Profile.CONTENT_URI, arrayOf("custom_ringtone"), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) info.ringtone = cursor.getString(0)
                }
            } catch (e: Exception) {
                Logger2.error(TAG, "getPersonalInfo error : $e")
            }
            info.emergencyInfo = source.getEmergencyMedicalInfo() != null
            return info
        }
    }
}
