package app.contacts.detail

import android.net.Uri
import com.samsung.android.dialtacts.model.data.SimAccountInfo

/**
 * One contact row found by a caller-ID lookup (phone lookup or email match): what
 * ContactDataReader.readContactRow and PhoneLookupModel fill from the provider's columns, and what
 * CallLogsCommonModel copies into a call log's cached contact fields. lookupUri is not a column:
 * PhoneLookupModel.resolveContactUri builds it from lookupKey and contactId.
 *
 * The call-log side reads some fields under other names (name, numberType, numberLabel,
 * matchedNumber, simAccount; PhoneLookupModel writes alternativeDisplayName and phoneNumber): those
 * are the same fields, not copies.
 */
class ContactRecord {
    @JvmField var contactId: Long = 0
    @JvmField var displayName: String? = null
    @JvmField var displayNameAlt: String? = null
    @JvmField var phoneType: Int = 0
    @JvmField var phoneLabel: String? = null
    /** The number column of the matched row (data1 for a data-row match). */
    @JvmField var number: String? = null
    @JvmField var normalizedNumber: String? = null
    @JvmField var photoId: Long = 0
    @JvmField var lookupKey: String? = null
    @JvmField var photoUri: String? = null
    @JvmField var starred: Boolean = false
    @JvmField var displayNameSource: Int = 0
    @JvmField var isProfile: Boolean = false
    /** From sec_preferred_sim (and the preferred phone account when that feature is on); null when unset. */
    @JvmField var preferredSim: SimAccountInfo? = null
    @JvmField var lookupUri: Uri? = null

    var name: String?
        get() = displayName
        set(value) { displayName = value }

    var alternativeDisplayName: String?
        get() = displayNameAlt
        set(value) { displayNameAlt = value }

    var numberType: Int
        get() = phoneType
        set(value) { phoneType = value }

    var numberLabel: String?
        get() = phoneLabel
        set(value) { phoneLabel = value }

    var phoneNumber: String?
        get() = number
        set(value) { number = value }

    var matchedNumber: String?
        get() = number
        set(value) { number = value }

    var simAccount: SimAccountInfo?
        get() = preferredSim
        set(value) { preferredSim = value }
}
