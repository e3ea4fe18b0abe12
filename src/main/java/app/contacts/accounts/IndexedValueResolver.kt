/*
 * Maps an index to one getter on the loader's store or its slot info and returns that getter's
 * possibly null value.
 */
package app.contacts.accounts

/**
 * Reads one per-slot value from [loader]; indices 0-4 read slot 0, the rest read slot 1.
 */
class IndexedValueResolver(
    @JvmField val loader: AccountTypeLoader,
    @JvmField val index: Int
) {
    fun resolve(): Int? {
        return when (index) {
            // Within each slot the order is primary, secondary, stored, extra, default; for
            // example 7 gives storedValue(1), while 9, larger indices and negatives give
            // defaultValue(1).
            0 -> loader.store.slotInfo.primaryValue(0)
            1 -> loader.store.slotInfo.secondaryValue(0)
            2 -> loader.store.storedValue(0)
            3 -> loader.store.slotInfo.extraValue(0)
            4 -> loader.store.defaultValue(0)
            5 -> loader.store.slotInfo.primaryValue(1)
            6 -> loader.store.slotInfo.secondaryValue(1)
            7 -> loader.store.storedValue(1)
            8 -> loader.store.slotInfo.extraValue(1)
            else -> loader.store.defaultValue(1)
        }
    }
}
