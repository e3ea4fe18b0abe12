/*
 * Immutable contact info card data, compared by all four fields.
 */
package app.contactcard

data class ContactInfoCardData(
    val viewItems: List<Any?>,
    val isMultiSimInserted: Boolean,
    val trashInformation: String?,
    val areNotAllNumbersAllowed: Boolean
)
