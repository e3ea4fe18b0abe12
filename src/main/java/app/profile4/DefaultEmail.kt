package app.profile4

/**
 * isSuperPrimary is an Int here, defaulting to 0, not a Boolean.
 */
data class DefaultEmail(
    var emailAddress: String? = null,
    var type: Int = 0,
    var label: String? = null,
    var isSuperPrimary: Int = 0
)
