package app.suggest

/**
 * The kinds of suggestion the suggest app bar shows, at most one of each at a time: the profile
 * card suggestion, a favorite contact's suggested photo, and the duplicate contacts merge tip.
 */
enum class AppBarSuggestionType {
    PROFILE_CARD,
    FAVORITE_CONTACT_PHOTO,
    MERGE,
}
