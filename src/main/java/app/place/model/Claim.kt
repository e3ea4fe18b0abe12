/*
 * Pairs a link URL with its title; both default to empty strings.
 */
package app.place.model

data class Claim(
    var url: String = "",
    var title: String = ""
)
