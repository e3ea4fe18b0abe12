package dialpad

/**
 * Where the digits in the dialpad came from: typed by the user, set by the launching intent, a
 * prefix added by the presenter, a picked search result, or a number read from the SIM
 * phonebook. Anything other than USER triggers a fresh search once the user edits the digits.
 */
enum class DialRequestSource {
    USER,
    INTENT,
    PREFIX,
    SEARCH_ITEM,
    SIM_DB_QUERY
}
