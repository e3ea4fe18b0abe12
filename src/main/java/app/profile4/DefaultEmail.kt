/*
 * Mutable email entry whose super-primary flag is stored as an Int.
 */
package app.profile4

data class DefaultEmail(
    @JvmField var emailAddress: String? = null,
    @JvmField var type: Int = 0,
    @JvmField var label: String? = null,
    @JvmField var isSuperPrimary: Int = 0
)
