/*
 * Data class whose view items and contact count are both reassignable vars.
 */
package app.card

data class EmergencyInfoCardData(
        var viewItems: ArrayList<Any>,
        var numberOfIceContacts: Int
)
