package app.places2

/**
 * What a places query searches by: the recommended list around a location, a keyword with
 * filters, a category, a theme, or the place at given coordinates.
 */
enum class SearchType {
    RECOMMENDED,
    KEYWORD_FILTER,
    CATEGORY,
    THEME,
    COORDINATES
}
