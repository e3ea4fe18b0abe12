/*
 * Immutable wrapper around a third-party messenger card's view item list.
 */
package app.contactcard

data class ThirdPartyMessengerCardData(
    val viewItems: List<Any?>
)
