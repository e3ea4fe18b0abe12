/*
 * Holds a category's name and code, both nullable and unset by default.
 */
package app.place.model

data class Category(
    var categoryName: String? = null,
    var categoryCode: String? = null
)
