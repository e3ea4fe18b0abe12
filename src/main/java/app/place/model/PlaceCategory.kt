package app.place.model

/**
 * One place category of the carrier's places service, as the category source builds it
 * (app.places.PlaceCategoryDataSource: local category type, server theme code, theme name).
 *
 * - [iconCode]: the local category type; PlacesCategoriesAdapter maps it to the row's icon.
 * - [keyword]: the server's theme code; the category click passes it on as the search keyword.
 * - [title]: the theme name shown on the row.
 */
data class PlaceCategory(
    @JvmField val iconCode: Int,
    @JvmField val keyword: String?,
    @JvmField val title: String?
) {
    /** The name shown for this category: the same as [title]. */
    val label: String?
        get() = title
}
