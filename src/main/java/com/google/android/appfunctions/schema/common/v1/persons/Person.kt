/*
 * Holds a stored person record with name parts, an external Uri and contact lists. Its equality
 * includes id, unlike the creation parameters, so identical details under different ids are
 * unequal.
 */
package com.google.android.appfunctions.schema.common.v1.persons

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/** A person as the persons schema describes it. */
public class Person(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val displayName: String?,
    @JvmField val givenName: String?,
    @JvmField val middleName: String?,
    @JvmField val familyName: String?,
    @JvmField val externalUri: Uri?,
    @JvmField val phoneNumbers: List<PersonPhoneNumber>?,
    @JvmField val emailAddresses: List<PersonEmailAddress>?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        // A null argument fails here.
        if (other !is Person) return false
        // The lists compare in order, using element equality that ignores each entry's namespace
        // and id; one number with type "home" differs from the same number with type "work".
        return id == other.id &&
            displayName == other.displayName &&
            givenName == other.givenName &&
            middleName == other.middleName &&
            familyName == other.familyName &&
            externalUri == other.externalUri &&
            phoneNumbers == other.phoneNumbers &&
            emailAddresses == other.emailAddresses
    }

    /**
     * Includes id to match equals.
     */
    override fun hashCode(): Int = Objects.hash(id, displayName, givenName, middleName, familyName, externalUri, phoneNumbers, emailAddresses)
}
