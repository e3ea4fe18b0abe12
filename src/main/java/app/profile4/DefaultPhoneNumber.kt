package app.profile4

/**
 * Every field has a default, so the no-argument constructor builds an empty number.
 */
data class DefaultPhoneNumber(
    var phoneNumber: String? = null,
    var type: Int = 0,
    var label: String? = null,
    var isSuperPrimary: Boolean = false
)
