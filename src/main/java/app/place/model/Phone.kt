/*
 * One phone entry: an integer type plus raw and formatted number strings.
 */
package app.place.model

data class Phone(
    var type: Int = 0,
    var phoneNumber: String? = null,
    var formattedNumber: String? = null
)
