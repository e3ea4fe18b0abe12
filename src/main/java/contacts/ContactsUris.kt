package contacts

/**
 * Query settings that DialtactsActivity hands to the contacts list presenter of the contacts tab:
 * how many entries a query brings (count) and whether the query is on (enabled).
 */
class ContactsUris {
    var count: Int = 0
    var enabled: Boolean = false
}
