/*
 * Data class pairing view items with SIM, trash and number-permission values.
 */
package app.card

data class ContactInfoCardData(
        val viewItems: List<Any>,
        val isMultiSimInserted: Boolean,
        val trashInformation: String?,
        val areNotAllNumbersAllowed: Boolean
)
