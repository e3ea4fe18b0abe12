/*
 * Mutable emergency card data, defaulting to an empty list and zero contacts.
 */
package app.contactcard

data class EmergencyInfoCardData(
    var viewItems: ArrayList<Any?> = arrayListOf(),
    var numberOfIceContacts: Int = 0
)
