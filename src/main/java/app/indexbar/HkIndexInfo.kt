package app.indexbar

/** The Hong Kong stroke index bar of a contact list: how many rows its stroke titles take. */
class HkIndexInfo {
    /** The stroke titles plus the extra rows (favourites, groups, "#"). */
    @JvmField var itemCount = 0
}
