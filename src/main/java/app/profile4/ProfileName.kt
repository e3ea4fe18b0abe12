package app.profile4

/**
 * All parts default to null. The fields are vars, so equals and hashCode change after mutation.
 */
data class ProfileName(
    var prefixName: String? = null,
    var givenName: String? = null,
    var middleName: String? = null,
    var familyName: String? = null,
    var suffixName: String? = null,
    var phoneticGivenName: String? = null,
    var phoneticMiddleName: String? = null,
    var phoneticFamilyName: String? = null,
    var nickName: String? = null
)
