/*
 * Holds the inputs for updating one person, identified by personId. Each changeable field comes as
 * a setter wrapper, and a null wrapper is distinct from a wrapper holding null. Equality and
 * hashing read the same eight fields, descending through the wrappers into the element types.
 */
package com.google.android.appfunctions.schema.common.v1.persons

import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField
import com.google.android.appfunctions.schema.common.v1.types.SetUriNullableField
import java.util.Objects

/** Parameters of the updatePerson app function (persons). */
public class UpdatePersonParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val personId: String?,
    @JvmField val displayName: SetStringField?,
    @JvmField val givenName: SetStringNullableField?,
    @JvmField val middleName: SetStringNullableField?,
    @JvmField val familyName: SetStringNullableField?,
    @JvmField val externalUri: SetUriNullableField?,
    @JvmField val phoneNumbers: SetPersonPhoneNumberListField?,
    @JvmField val emailAddresses: SetPersonEmailAddressListField?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        // Returns false for null or a different type.
        if (other !is UpdatePersonParams) return false
        // Comparison of phoneNumbers goes through SetPersonPhoneNumberListField, whose equals
        // compares only its value list, and then through PersonPhoneNumber, which ignores ids. Two
        // updates whose wrappers and numbers differ only in namespace or id therefore compare
        // equal.
        return personId == other.personId &&
            displayName == other.displayName &&
            givenName == other.givenName &&
            middleName == other.middleName &&
            familyName == other.familyName &&
            externalUri == other.externalUri &&
            phoneNumbers == other.phoneNumbers &&
            emailAddresses == other.emailAddresses
    }

    /**
     * Hashes the same fields in the same order as equals.
     */
    override fun hashCode(): Int = Objects.hash(personId, displayName, givenName, middleName, familyName, externalUri, phoneNumbers, emailAddresses)
}
