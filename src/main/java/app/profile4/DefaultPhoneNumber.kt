/*
 * Mutable phone number entry; unlike DefaultEmail, its super-primary flag is a Boolean.
 */
package app.profile4

data class DefaultPhoneNumber(
    @JvmField var phoneNumber: String? = null,
    @JvmField var type: Int = 0,
    @JvmField var label: String? = null,
    @JvmField var isSuperPrimary: Boolean = false
)
