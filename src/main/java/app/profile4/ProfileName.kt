/*
 * Mutable holder for a profile's name parts, their phonetic forms and a nickname; every field is
 * nullable, defaults to null and is a plain Java field.
 */
package app.profile4

data class ProfileName(
    @JvmField var prefixName: String? = null,
    @JvmField var givenName: String? = null,
    @JvmField var middleName: String? = null,
    @JvmField var familyName: String? = null,
    @JvmField var suffixName: String? = null,
    @JvmField var phoneticGivenName: String? = null,
    @JvmField var phoneticMiddleName: String? = null,
    @JvmField var phoneticFamilyName: String? = null,
    @JvmField var nickName: String? = null
)
