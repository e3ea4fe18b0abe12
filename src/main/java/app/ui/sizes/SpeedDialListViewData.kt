/*
 * Carries a key number plus mutable display fields; data-class equality and hashCode use keyNumber
 * alone.
 */
package app.ui.sizes

data class SpeedDialListViewData(
    val keyNumber: String
) {
    var displayName: String? = null
    var phoneNumber: String? = null
    var photoUri: String? = null
    var accountName: String? = null
    var iconPath: String? = null
    var contactId: String? = null
}
