package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.context

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.ParcelCreator
import com.samsung.android.sdk.moneta.memory.entity.context.Person

/**
 * Wrapper class for [Person] that serializes its data into a [Bundle].
 *
 * @property properties Bundle containing the properties of the Context.
 */
@Keep
class PersonBundleWrapper(
    properties: Bundle
) : Parcelable {

    /**
     * Properties of the Context, represented as a [Bundle].
     */
    val properties = properties

    /**
     * Describes the kinds of special objects contained in this Parcelable.
     * This implementation always returns 0.
     *
     * @return Always returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Converts the [Bundle] into a [Person] object.
     *
     * @return The unwrapped [Person] object.
     */
    fun toContext(): Person {
        // An absent or null id or name falls back to an empty string rather than null.
        val id = properties.getString(BUNDLE_KEY_ID, "")
        val name = properties.getString(BUNDLE_KEY_NAME, "")
        // getStringArrayList returns null for an absent key, so a missing relationships entry
        // becomes an empty list.
        val relationships = properties.getStringArrayList(BUNDLE_KEY_RELATIONSHIPS) ?: emptyList()
        // -1 marks an absent contact or person ID. It is also returned when the key holds a value
        // that is not a Long.
        val contactId = properties.getLong(BUNDLE_KEY_CONTACT_ID, -1L)
        val personId = properties.getLong(BUNDLE_KEY_PERSON_ID, -1L)
        return Person(
            id = id,
            name = name,
            relationships = relationships,
            contactId = contactId,
            personId = personId
        )
    }

    /**
     * Writes the data from this object to a [Parcel].
     *
     * @param dest The destination Parcel to write to.
     * @param flags Additional flags (unused in this implementation).
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the bundle is written, so the id travels inside it under BUNDLE_KEY_ID.
        // WebPageBundleWrapper differs: it writes its id separately, ahead of the bundle.
        dest.writeBundle(properties)
    }

    companion object {
        /**
         * The key used in the [Bundle] to store the ID of the person.
         */
        const val BUNDLE_KEY_ID = "id"

        /**
         * The key used in the [Bundle] to store the name of the person.
         */
        const val BUNDLE_KEY_NAME = "name"

        /**
         * The key used in the [Bundle] to store the relationships of the person.
         */
        const val BUNDLE_KEY_RELATIONSHIPS = "relationships"

        /**
         * The key used in the [Bundle] to store the Contact ID of the person.
         */
        const val BUNDLE_KEY_CONTACT_ID = "contactId"

        /**
         * The key used in the [Bundle] to store the Person ID of the person.
         */
        const val BUNDLE_KEY_PERSON_ID = "personId"

        /**
         * Creator for creating instances of [PersonBundleWrapper] from a [Parcel].
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PersonBundleWrapper> = ParcelCreator(9) as Parcelable.Creator<PersonBundleWrapper>
    }
}
