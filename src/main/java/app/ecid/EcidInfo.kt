package app.ecid

import android.content.Context
import android.content.Intent
import android.provider.ContactsContract

/**
 * The enhanced caller id (ECID) of one number: the caller name, business title, logo/photo and
 * city the carrier's ECID service gives for callers that are not saved contacts. The entries come
 * from [EcidContacts], which caches them per number. The callers use this class under several
 * names (EcidInfo, AccountTypeInfo, ContactLookup); the static members below are those callers'
 * forms.
 */
class EcidInfo(
    @JvmField val number: String,
    @JvmField val name: String?,
    @JvmField val title: String?,
    @JvmField val iconUri: String?,
    @JvmField val photoUri: String?,
    @JvmField val cityId: String?
) {
    val cnapName: String? get() = name
    val imageUri: android.net.Uri? get() = if (photoUri.isNullOrEmpty()) null else android.net.Uri.parse(photoUri)
    val imageUrl: String? get() = photoUri
    val hasImage: Boolean get() = !photoUri.isNullOrEmpty()
    val hasPhoto: Boolean get() = hasImage

    fun getName(): String? = name
    fun getContactName(): String? = name
    fun getDisplayName(): String? = name
    fun getTitle(): String? = title
    fun hasLocation(): Boolean = !cityId.isNullOrEmpty()
    fun hasPostalInfo(): Boolean = hasLocation()

    override fun toString(): String = "EcidInfo(hasName=${!name.isNullOrEmpty()}, title=$title, hasCity=${hasLocation()})"

    companion object {
        private val UNKNOWN_NAMES = setOf("unknown", "unavailable", "private", "anonymous", "restricted")

        /** The ECID entry of the number, or null when the service has none. */
        @JvmStatic
        fun from(context: Context, number: String?): EcidInfo? = EcidContacts.get(context, number)

        @JvmStatic
        fun fromNumber(context: Context, number: String?): EcidInfo? = from(context, number)

        @JvmStatic
        fun forNumber(context: Context, number: String?): EcidInfo? = from(context, number)

        @JvmStatic
        fun lookup(context: Context, number: String?): EcidInfo? = from(context, number)

        @JvmStatic
        fun find(context: Context, number: String?): EcidInfo? = from(context, number)

        @JvmStatic
        fun get(context: Context, number: String?): EcidInfo? = from(context, number)

        /** A name the service sends for callers it can't name ("Unknown", "Private" ...). */
        @JvmStatic
        fun isUnknownName(name: String?): Boolean =
            name != null && name.trim().lowercase() in UNKNOWN_NAMES

        @JvmStatic
        fun isPlaceholder(name: String?): Boolean = isUnknownName(name)

        /**
         * The city of the cached entry of the number, "" when none. With withState the caller
         * wants it for the postal address of a new contact.
         */
        @JvmStatic
        fun getLocation(number: String?, withState: Boolean): String = EcidContacts.cached(number)?.cityId ?: ""

        @JvmStatic
        fun getCityId(number: String?, withState: Boolean): String = getLocation(number, withState)

        /** The label shown beside the ECID name: the business title, or null. */
        @JvmStatic
        fun getLabel(number: String?, fullLabel: Boolean): String? {
            val info = EcidContacts.cached(number) ?: return null
            return if (info.title.isNullOrEmpty()) null else info.title
        }

        /**
         * Adds the ECID entry's business title to an add-contact intent (the name and city are
         * put by the callers themselves).
         */
        @JvmStatic
        fun addExtras(intent: Intent, number: String?, launchType: Int) {
            val info = EcidContacts.cached(number) ?: return
            val title = info.title
            if (!title.isNullOrEmpty() && !intent.hasExtra(ContactsContract.Intents.Insert.COMPANY)) {
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, title)
            }
        }

        @JvmStatic
        fun applyExtras(launchType: Int, intent: Intent, number: String?) = addExtras(intent, number, launchType)

        @JvmStatic
        fun putTypeExtras(launchType: Int, intent: Intent, number: String?) = addExtras(intent, number, launchType)

        /** Drops the cached entries so the next reads query the service again. */
        @JvmStatic
        fun refresh() = EcidContacts.clear()
    }
}
