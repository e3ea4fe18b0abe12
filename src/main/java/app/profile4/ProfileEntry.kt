package app.profile4

/**
 * One e-mail row of the profile, as the default-address step reads it: the type's display label
 * (e.g. "Home", from the row's type or the account profile's second text), the custom label and
 * the address.
 */
data class ProfileEntry(
    @JvmField val typeLabel: String?,
    @JvmField val label: String?,
    @JvmField val address: String?
)
