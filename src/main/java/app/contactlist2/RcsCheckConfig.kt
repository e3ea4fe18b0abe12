package app.contactlist2

/**
 * The ATT RCS check's settings as its helper reads them (StorageAccountHelper.rcsCheckDoOnSuccess, in
 * the slot it keeps its check settings): how many counts the check polls for before it stops.
 * Whoever starts a check sets it together with the pending count.
 */
interface RcsCheckConfig {
    fun getMaxCount(): Int
}
